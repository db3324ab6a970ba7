package com.intellij.httpClient.http.request.environment

import com.intellij.openapi.util.NlsContexts

class HttpClientEnvironmentModificationFailedException(@NlsContexts.HintText message: String) : RuntimeException(message) {
  override fun fillInStackTrace(): Throwable {
    // No need for stacktrace.
    // Exception is used as carrier for error-hint.
    return this
  }

  /**
   * The constructor takes a non-null message, so the non-null assertion cannot fail and callers
   * get a plain String.
   */
  @get:NlsContexts.HintText
  override val message: String
    get() = super.message!!
}
