/*
 * Tells environment files apart by their exact, case-sensitive file name.
 */
package com.intellij.httpClient.http.request.environment;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/** The names of the environment files. */
public final class HttpRequestEnvironmentInputFilter {
  public static final String[] ENV_FILE_NAMES = {"http-client.env.json"};
  public static final String[] ENV_PRIVATE_FILE_NAMES = {"http-client.private.env.json"};

  public static boolean isEnvFile(@NotNull String fileName) {
    // Counts private files as environment files too, so callers such as HttpRequestIndex find both
    // kinds.
    return Arrays.asList(ENV_FILE_NAMES).contains(fileName) || isPrivateEnvFile(fileName);
  }

  public static boolean isPrivateEnvFile(@NotNull String fileName) {
    return Arrays.asList(ENV_PRIVATE_FILE_NAMES).contains(fileName);
  }
}
