// Stand-in for the host IDE's API: the text of a file; every change is written to disk at once.
package com.intellij.openapi.editor

import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Files

class Document(private val file: VirtualFile, text: String) {
  var text = text
    private set
  var modificationStamp = 0L
    private set
  val textLength
    get() = text.length

  fun insertString(offset: Int, s: CharSequence) = replaceString(offset, offset, s)

  /**
   * No write action is required here.
   */
  fun replaceString(startOffset: Int, endOffset: Int, s: CharSequence) {
    text = text.replaceRange(startOffset, endOffset, s)
    modificationStamp++
    Files.writeString(file.toNioPath(), text)
  }
}
