package com.intellij.httpClient.http.request.run

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer

/** The project's HTTP client service; balloons and tooltips of the plug-in live as long as it does. */
class HttpRequestHistoryManager : Disposable by Disposer.newDisposable() {
  companion object {
    /**
     * A project-level service: one instance per project.
     */
    @JvmStatic
    fun getInstance(project: Project): HttpRequestHistoryManager = project.getService(HttpRequestHistoryManager::class.java)
  }
}
