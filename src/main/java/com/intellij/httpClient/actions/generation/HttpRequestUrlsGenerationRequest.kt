package com.intellij.httpClient.actions.generation

/** A URL to generate a request for, with its HTTP method. */
data class HttpRequestUrlPathInfo(val method: String, val url: String) {
  /**
   * The same "METHOD URL" line that the generator writes into a file.
   */
  override fun toString(): String = "$method $url"
}

/** The URLs to generate requests for in one step, such as those of one endpoint. */
class HttpRequestUrlsGenerationRequest(val urls: List<HttpRequestUrlPathInfo>)
