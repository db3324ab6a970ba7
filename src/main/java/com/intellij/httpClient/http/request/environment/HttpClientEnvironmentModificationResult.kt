package com.intellij.httpClient.http.request.environment

import com.intellij.codeInsight.hint.HintManager
import com.intellij.openapi.editor.Editor

@JvmInline
internal value class HttpClientEnvironmentModificationResult(private val result: Result<Boolean>) {

  fun handleErrorForEditorAnd(editor: Editor?, action: () -> Unit = {}): HttpClientEnvironmentModificationResult = apply {
    result.onFailure {
      // Only this exception type with an editor becomes a hint; anything else, or a null editor,
      // is rethrown to the caller. A failure shown as a hint is handled: the result becomes false.
      if (it is HttpClientEnvironmentModificationFailedException && editor != null) {
        HintManager.getInstance().showErrorHint(editor, it.message)
        action()
        return HttpClientEnvironmentModificationResult(Result.success(false))
      }
      else {
        throw it
      }
    }
  }

  /**
   * Rethrows any failure left unhandled, so call this after handleErrorForEditorAnd.
   */
  fun handleSuccessOrThrow(resultHandler: (Boolean) -> Unit) {
    return resultHandler(result.getOrThrow())
  }
}
