// Stand-in for the host IDE's API: a file of the virtual file system, here a path on disk; equal by path.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.stream.Stream;

public class VirtualFile {
  private final Path path;

  public VirtualFile(Path path) {
    this.path = path.toAbsolutePath().normalize();
  }

  public Path toNioPath() {
    return path;
  }

  public String getPath() {
    return path.toString();
  }

  public String getPresentableUrl() {
    return getPath();
  }

  public String getName() {
    Path name = path.getFileName();
    return name == null ? "/" : name.toString();
  }

  public VirtualFile getParent() {
    Path parent = path.getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  public VirtualFile[] getChildren() {
    try (Stream<Path> children = Files.list(path)) {
      return children.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      return new VirtualFile[0];
    }
  }

  public VirtualFile findChild(String name) {
    Path child = path.resolve(name);
    return Files.exists(child) ? new VirtualFile(child) : null;
  }

  public boolean isDirectory() {
    return Files.isDirectory(path);
  }

  /**
   * Checks the disk on every call, whereas the platform's file stays valid until its file system
   * notices the deletion.
   */
  public boolean isValid() {
    return Files.exists(path);
  }

  /** Writable when the owner-write permission bit is set. */
  public boolean isWritable() {
    try {
      return Files.getPosixFilePermissions(path).contains(PosixFilePermission.OWNER_WRITE);
    }
    catch (IOException e) {
      return false;
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VirtualFile file && file.path.equals(path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  @Override
  public String toString() {
    return getPath();
  }
}
