// Stand-in for the host IDE's API: a directory of PSI files.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile

class PsiDirectory(private val manager: PsiManager, val virtualFile: VirtualFile) {
  val project get() = manager.project

  fun findFile(name: String): PsiFile? = virtualFile.findChild(name)?.let(manager::findFile)
}
