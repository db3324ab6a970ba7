// Stand-in for the host IDE's API: project helpers.
package com.intellij.project;

import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.nio.file.Path;

public final class ProjectKt {
  /** A project is directory based when its settings live in its .idea directory. */
  public static boolean isDirectoryBased(Project project) {
    return !project.isDefault() && Files.isDirectory(Path.of(project.getBasePath(), ".idea"));
  }
}
