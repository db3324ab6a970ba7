/*
 * Finds the environment files that define a given environment. Inside the project it walks the
 * whole project directory. For a context file outside the project, only the files directly beside
 * that file are checked.
 */
package com.intellij.httpClient.http.request.environment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpRequestIndex {
  /** The environment files defining envName under the project directory, or beside a context file outside the project. */
  public static @NotNull Collection<VirtualFile> getEnvironmentFiles(@NotNull Project project, @NotNull String envName,
                                                                     @Nullable PsiFile contextFile) {
    VirtualFile projectDir = ProjectUtil.guessProjectDir(project);
    VirtualFile context = contextFile != null ? contextFile.getVirtualFile() : null;
    // With strict set to false, a context that is the project directory itself counts as inside;
    // with no project directory, any context file counts as outside.
    boolean outsideProject = context != null && (projectDir == null || !VfsUtilCore.isAncestor(projectDir, context, false));
    List<VirtualFile> files = new ArrayList<>();
    // Root is null when the project directory can't be guessed for an inside file, or when the
    // outside file has no parent; the list is then empty.
    VirtualFile root = outsideProject ? context.getParent() : projectDir;
    if (root != null) collect(project, envName, root, !outsideProject, files);
    return files;
  }

  private static void collect(Project project, String envName, VirtualFile directory, boolean recursive, List<VirtualFile> files) {
    for (VirtualFile child : directory.getChildren()) {
      if (child.isDirectory()) {
        if (recursive) collect(project, envName, child, true, files);
      }
      else if (HttpRequestEnvironmentInputFilter.isEnvFile(child.getName()) &&
               HttpRequestEnvironment.findEnvironmentObjectInFile(project, envName, child) != null) {
        // A file must both carry an environment file name and contain an object for envName; files
        // are found depth-first in child order.
        files.add(child);
      }
    }
  }
}
