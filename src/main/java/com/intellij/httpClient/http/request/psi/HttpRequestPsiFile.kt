package com.intellij.httpClient.http.request.psi

import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

private val SEPARATOR = IElementType("HTTP_SEPARATOR")
private val COMMENT = IElementType("HTTP_COMMENT")
private val METHOD = IElementType("HTTP_METHOD")
private val TEXT = IElementType("HTTP_TEXT")
private val REQUEST_LINE = Regex("(\\s*(?:[A-Z]+\\s+)?)(\\S+)(.*\\s*)")

class HttpRequestPsiFile(viewProvider: FileViewProvider) : PsiFile(viewProvider) {
  val requests: List<HttpRequest>
    get() = children.filterIsInstance<HttpRequest>()

  /**
   * Requests are separated by lines starting with `###`. A request starts at the first line of its part that is neither blank nor a
   * comment, with `METHOD URL` or just the URL; the lines after it are its headers and body.
   */
  override fun parse(text: String) {
    var request: HttpRequest? = null
    // The split keeps each newline with its line, so the element texts add up to the file text.
    for (line in text.split(Regex("(?<=\n)")).filter { it.isNotEmpty() }) {
      val trimmed = line.trim()
      when {
        trimmed.startsWith("###") -> {
          request = null
          adopt(PsiElement(SEPARATOR, line))
        }
        // Inside a request every line, blank or comment, is its text until the next separator.
        request != null -> request.adopt(PsiElement(TEXT, line))
        trimmed.isEmpty() -> adopt(PsiElement(TokenType.WHITE_SPACE, line))
        trimmed.startsWith("#") || trimmed.startsWith("//") -> adopt(PsiElement(COMMENT, line))
        else -> {
          request = adopt(HttpRequest())
          // Always matches, as the line has a non-space character; a lowercase method becomes the
          // URL.
          val (method, url, rest) = REQUEST_LINE.matchEntire(line)!!.destructured
          if (method.isNotEmpty()) request.adopt(PsiElement(METHOD, method))
          request.adopt(HttpRequestTarget(url))
          if (rest.isNotEmpty()) request.adopt(PsiElement(TEXT, rest))
        }
      }
    }
  }
}
