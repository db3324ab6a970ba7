package com.intellij.httpClient.http.request.notification

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager

/** Whether What's New still has to be pointed out, until the user has opened it. */
class HttpClientNotificationWhatsNewService {
  /**
   * An unset property reads as false, so What's New is needed until whatsNewIsNotNeededAnymore
   * runs.
   */
  fun isWhatsNewNeeded(): Boolean = !PropertiesComponent.getInstance().getBoolean(WHATS_NEW_SEEN)

  fun whatsNewIsNotNeededAnymore() = PropertiesComponent.getInstance().setValue(WHATS_NEW_SEEN, true.toString())

  companion object {
    // Clearing this property brings What's New back, as the tests do.
    const val WHATS_NEW_SEEN = "http.client.whats.new.seen"

    @JvmStatic
    fun getInstance(): HttpClientNotificationWhatsNewService =
      ApplicationManager.getApplication().getService(HttpClientNotificationWhatsNewService::class.java)
  }
}
