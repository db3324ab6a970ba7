// Stand-in for the host IDE's API: project helpers.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.io.LocalFileFinder;

public final class ProjectUtil {
  public static VirtualFile guessProjectDir(Project project) {
    return project.isDefault() ? null : LocalFileFinder.findFile(project.getBasePath());
  }
}
