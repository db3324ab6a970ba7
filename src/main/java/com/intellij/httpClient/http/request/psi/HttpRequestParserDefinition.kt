/*
 * Makes each HTTP request file an HttpRequestPsiFile, whose parse splits its text into requests.
 */
package com.intellij.httpClient.http.request.psi

import com.intellij.lang.ParserDefinition
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiFile

class HttpRequestParserDefinition : ParserDefinition {
  override fun createFile(viewProvider: FileViewProvider): PsiFile = HttpRequestPsiFile(viewProvider)
}
