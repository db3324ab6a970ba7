// Stand-in for the host IDE's API: what a file's PSI is made from.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile

class FileViewProvider(val manager: PsiManager, val virtualFile: VirtualFile)
