package com.intellij.httpClient.http.request.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

/** One request of an HTTP request file: its request line, headers and body. */
class HttpRequest : PsiElement(REQUEST, null) {
  val requestTarget: HttpRequestTarget?
    get() = children.firstNotNullOfOrNull { it as? HttpRequestTarget }

  companion object {
    val REQUEST = IElementType("HTTP_REQUEST")
  }
}

/** The URL of a request. */
class HttpRequestTarget(url: String) : PsiElement(TARGET, url) {
  companion object {
    val TARGET = IElementType("HTTP_REQUEST_TARGET")
  }
}
