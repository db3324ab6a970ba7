// Stand-in for the host IDE's API: file name helpers.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  public static String getExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  public static boolean extensionEquals(String filePath, String extension) {
    return getExtension(filePath).equals(extension);
  }
}
