// Stand-in for the host IDE's API: tells which files may not be modified, naming them.
package com.intellij.openapi.vfs

import com.intellij.openapi.project.Project

class ReadonlyStatusHandler {
  /**
   * Only reports files without write access; the platform's handler first tries to make them
   * writable.
   */
  fun ensureFilesWritable(files: Collection<VirtualFile>) = OperationStatus(files.filterNot { it.isWritable })

  class OperationStatus(private val readonlyFiles: List<VirtualFile>) {
    fun hasReadonlyFiles() = readonlyFiles.isNotEmpty()

    val readonlyFilesMessage: String
      get() = "Cannot modify read-only file(s): " + readonlyFiles.joinToString { it.presentableUrl }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ReadonlyStatusHandler = project.getService(ReadonlyStatusHandler::class.java)
  }
}
