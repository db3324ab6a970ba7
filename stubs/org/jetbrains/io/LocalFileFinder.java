// Stand-in for the host IDE's API: finds a local file by its path.
package org.jetbrains.io;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;
import java.nio.file.Path;

public final class LocalFileFinder {
  public static VirtualFile findFile(String path) {
    return Files.exists(Path.of(path)) ? new VirtualFile(Path.of(path)) : null;
  }
}
