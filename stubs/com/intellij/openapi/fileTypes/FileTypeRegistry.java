// Stand-in for the host IDE's API: the file types by extension: JSON, and those that plugin.xml registers.
package com.intellij.openapi.fileTypes;

import com.intellij.json.JsonFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

public class FileTypeRegistry {
  private final Map<String, FileType> byExtension = new HashMap<>(Map.of("json", JsonFileType.INSTANCE));

  public static FileTypeRegistry getInstance() {
    return ApplicationManager.getApplication().getService(FileTypeRegistry.class);
  }

  /** Registers a file type for its extensions, separated by ';'. */
  public void register(FileType type, String extensions) {
    for (String extension : extensions.split(";")) byExtension.put(extension, type);
  }

  /**
   * Unknown extensions give null here; the IDE never returns null.
   */
  public FileType getFileTypeByFile(VirtualFile file) {
    return byExtension.get(FileUtilRt.getExtension(file.getName()));
  }

  public boolean isFileOfType(VirtualFile file, FileType type) {
    return getFileTypeByFile(file) == type;
  }
}
