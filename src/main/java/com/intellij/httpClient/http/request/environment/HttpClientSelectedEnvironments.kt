/*
 * A per-project service holding the environment name selected for each file in a concurrent map.
 */
package com.intellij.httpClient.http.request.environment

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

/** The environment selected for each file, used when the V2 toolbar is enabled. */
class HttpClientSelectedEnvironments {
  private val selected = ConcurrentHashMap<VirtualFile, String>()

  fun get(file: VirtualFile): String? = selected[file]

  fun set(file: VirtualFile, envName: String?) {
    // A null name removes the entry, since ConcurrentHashMap holds no null values, and
    // hasFileAnySelection then turns false.
    if (envName == null) selected.remove(file) else selected[file] = envName
  }

  internal fun hasFileAnySelection(file: VirtualFile): Boolean = selected.containsKey(file)

  companion object {
    @JvmStatic
    fun getInstance(project: Project): HttpClientSelectedEnvironments = project.getService(HttpClientSelectedEnvironments::class.java)
  }
}
