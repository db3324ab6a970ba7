package com.intellij.httpClient.http.request.notification

import com.intellij.openapi.actionSystem.DataKey

/** True in the data context of actions invoked from the V2 editor toolbar. */
@JvmField
val HTTP_CLIENT_IS_TOOLBAR_V2: DataKey<Boolean> = DataKey.create("HttpClient.IsToolbarV2")
