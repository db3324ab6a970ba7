// Stand-in for the host IDE's API: file name helpers.
package com.intellij.openapi.util.io;

public class FileUtil extends FileUtilRt {
  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  /**
   * Always case-sensitive here; the platform ignores case on case-insensitive file systems.
   */
  public static boolean namesEqual(String name1, String name2) {
    return name1.equals(name2);
  }
}
