// Stand-in for the host IDE's API: an editor of a file.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.vfs.VirtualFile

open class FileEditor(val file: VirtualFile)
