/*
 * An application service that finds whats-new.http in the bundled collections directory; it
 * returns null when that directory is unavailable or lacks the file.
 */
package com.intellij.httpClient.http.request.notification

import com.intellij.httpClient.http.request.HttpRequestCollectionProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.VirtualFile

class HttpClientWhatsNewContentService {
  /** The What's New requests file among the bundled collections. */
  fun getWhatsNewFile(): VirtualFile? = HttpRequestCollectionProvider.COLLECTION.value?.findChild(WHATS_NEW_FILE_NAME)

  companion object {
    // The collection popup lists this file as What's New.
    const val WHATS_NEW_FILE_NAME = "whats-new.http"

    @JvmStatic
    fun getInstance(): HttpClientWhatsNewContentService =
      ApplicationManager.getApplication().getService(HttpClientWhatsNewContentService::class.java)
  }
}
