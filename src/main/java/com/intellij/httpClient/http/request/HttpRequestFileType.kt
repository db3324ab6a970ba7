/*
 * The HTTP Request file type, whose default extension is http.
 */
package com.intellij.httpClient.http.request

import com.intellij.openapi.fileTypes.FileType

object HttpRequestFileType : FileType {
  override fun getName(): String = "HTTP Request"

  override fun getDefaultExtension(): String = "http"
}
