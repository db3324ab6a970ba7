// Stand-in for the host IDE's API: makes scratch files.
package com.intellij.ide.scratch;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ScratchFileService {
  public enum Option { create_new_always }

  public static ScratchFileService getInstance() {
    return ApplicationManager.getApplication().getService(ScratchFileService.class);
  }

  /** Creates a new file with the name, or with a number added to it when that name is taken. */
  public VirtualFile findFile(ScratchRootType rootType, String fileName, Option option) throws IOException {
    Path root = Files.createDirectories(rootType.getRoot());
    String base = FileUtil.getNameWithoutExtension(fileName);
    String extension = FileUtilRt.getExtension(fileName);
    Path path = root.resolve(fileName);
    for (int i = 1; Files.exists(path); i++) path = root.resolve(base + i + "." + extension);
    return new VirtualFile(Files.createFile(path));
  }
}
