package com.intellij.httpClient.http.request

import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.io.LocalFileFinder
import java.io.File

object HttpRequestCollectionProvider {
  /** The directory of the request collections the plug-in ships; null when there is none. */
  @JvmField
  val COLLECTION: Lazy<VirtualFile?> = lazy {
    // Only a directory on the local file system qualifies; in any other resource the protocol is
    // not file and the value is null.
    HttpRequestCollectionProvider::class.java.getResource("/collections")
      ?.takeIf { it.protocol == "file" }
      ?.let { LocalFileFinder.findFile(File(it.toURI()).path) }
  }
}
