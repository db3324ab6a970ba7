// Stand-in for the host IDE's API: the scratch files' root, the directory of the system property idea.scratch.path.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public final class ScratchRootType {
  private static final ScratchRootType INSTANCE = new ScratchRootType();

  public static ScratchRootType getInstance() {
    return INSTANCE;
  }

  Path getRoot() {
    return Path.of(System.getProperty("idea.scratch.path", System.getProperty("java.io.tmpdir") + "/scratches")).toAbsolutePath();
  }

  public boolean containsFile(VirtualFile file) {
    return file != null && file.toNioPath().startsWith(getRoot());
  }
}
