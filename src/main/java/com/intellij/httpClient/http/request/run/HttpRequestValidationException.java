package com.intellij.httpClient.http.request.run;

import org.jetbrains.annotations.NotNull;

/** A request or its environment can't be used; the message says why. */
public class HttpRequestValidationException extends Exception {
  /**
   * The message is required; no cause is kept.
   */
  public HttpRequestValidationException(@NotNull String message) {
    super(message);
  }
}
