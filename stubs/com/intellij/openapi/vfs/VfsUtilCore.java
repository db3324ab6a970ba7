// Stand-in for the host IDE's API: virtual file helpers.
package com.intellij.openapi.vfs;

public final class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    return file.toNioPath().startsWith(ancestor.toNioPath()) && !(strict && file.equals(ancestor));
  }
}
