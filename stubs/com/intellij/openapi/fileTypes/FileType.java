// Stand-in for the host IDE's API: a file type.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDefaultExtension();
}
