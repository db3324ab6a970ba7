// Stand-in for the host IDE's API: a text editor of a file.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.VirtualFile

class TextEditor(file: VirtualFile, val editor: Editor) : FileEditor(file)
