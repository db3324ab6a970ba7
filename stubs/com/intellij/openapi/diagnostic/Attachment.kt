// Stand-in for the host IDE's API: a text attached to an error report.
package com.intellij.openapi.diagnostic

class Attachment(private val path: String, private val content: String) {
  override fun toString() = "$path:\n$content"
}
