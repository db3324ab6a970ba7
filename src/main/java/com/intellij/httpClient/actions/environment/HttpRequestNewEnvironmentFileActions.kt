package com.intellij.httpClient.actions.environment

import com.intellij.httpClient.execution.RestClientBundle
import com.intellij.openapi.actionSystem.AnActionEvent

/** Creates the public environment file next to the current file, or adds an environment to it. */
class HttpRequestNewPublicEnvironmentFileAction : HttpRequestNewEnvironmentFileAction(
  RestClientBundle.messagePointer("action.HTTPClient.NewPublicEnvironmentFile.text"),
  RestClientBundle.messagePointer("action.HTTPClient.NewPublicEnvironmentFile.description")) {
  /**
   * The literal matches the name in HttpRequestEnvironmentInputFilter.ENV_FILE_NAMES, which
   * decides what counts as an environment file.
   */
  override fun actionPerformed(e: AnActionEvent) =
    createHttpClientEnvFile(e, getEnvFilename(EnvironmentType.PUBLIC), "http-client.env.json")
}

/** Creates the private environment file next to the current file, or adds an environment to it. */
class HttpRequestNewPrivateEnvironmentFileAction : HttpRequestNewEnvironmentFileAction(
  RestClientBundle.messagePointer("action.HTTPClient.NewPrivateEnvironmentFile.text"),
  RestClientBundle.messagePointer("action.HTTPClient.NewPrivateEnvironmentFile.description")) {
  /**
   * Must stay one of ENV_PRIVATE_FILE_NAMES, or isPrivateEnvFile won't treat the created file as
   * private.
   */
  override fun actionPerformed(e: AnActionEvent) =
    createHttpClientEnvFile(e, getEnvFilename(EnvironmentType.PRIVATE), "http-client.private.env.json")
}
