package com.intellij.httpClient.http.request.notification;

public final class HttpClientNotificationPanelProvider {
  /** The setting of the editor toolbar mode: V2, with an environment selected per file, unless the system property is false. */
  public static final String TOOLBAR_V2_PROPERTY = "http.client.toolbar.v2";

  public static boolean isToolbarV2Enabled() {
    // Any value other than true, ignoring case, turns V2 off; unset means on.
    return Boolean.parseBoolean(System.getProperty(TOOLBAR_V2_PROPERTY, "true"));
  }
}
