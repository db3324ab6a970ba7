// Stand-in for the host IDE's API: path helpers.
package com.intellij.util;

public final class PathUtil {
  public static String makeFileName(String name, String extension) {
    return extension.isEmpty() ? name : name + "." + extension;
  }
}
