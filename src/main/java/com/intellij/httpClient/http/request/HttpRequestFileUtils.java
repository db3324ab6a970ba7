package com.intellij.httpClient.http.request;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class HttpRequestFileUtils {
  /** The directory of the project where the HTTP client keeps its request history files. */
  private static final String HISTORY_DIRECTORY = ".idea/httpRequests";

  /** The plug-in's own files, its request history: not files a user writes requests into. */
  public static boolean isHttpRequestSystemFile(@NotNull Project project, @NotNull String path) {
    // The default project is never matched. The trailing slash keeps the directory itself and
    // names like httpRequestsOld out.
    return !project.isDefault() && path.startsWith(project.getBasePath() + "/" + HISTORY_DIRECTORY + "/");
  }
}
