// Stand-in for the host IDE's API: the platform data keys.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.vfs.VirtualFile;

public class PlatformCoreDataKeys {
  public static final DataKey<VirtualFile> PROJECT_FILE_DIRECTORY = DataKey.create("context.ProjectFileDirectory");
}
