package com.intellij.httpClient.actions.generation

import com.intellij.httpClient.http.request.psi.HttpRequestPsiFile
import com.intellij.httpClient.http.request.psi.HttpRequestTarget
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

/** Writes requests for URLs into HTTP request files. */
class HttpRequestGenerationManager(val project: Project) {
  /**
   * Null when the file has no PSI or is not an HTTP request file.
   */
  fun getPsiFile(file: VirtualFile): HttpRequestPsiFile? = PsiManager.getInstance(project).findFile(file) as? HttpRequestPsiFile

  /** Appends a request for each URL, separated by `###` from each other and from what the file held, and returns their targets. */
  fun generateRequests(urls: List<HttpRequestUrlPathInfo>,
                       file: HttpRequestPsiFile,
                       methodSubstitutionStrategy: (HttpRequestUrlPathInfo) -> String): Map<HttpRequestTarget, HttpRequestUrlPathInfo> {
    val document = PsiDocumentManager.getInstance(project).getDocument(file) ?: return emptyMap()
    val old = document.text
    // A blank file gets no separator. "GET a" without a trailing newline gets "\n###\n"; "GET a\n"
    // gets "###\n".
    val separator = if (old.isBlank()) "" else (if (old.endsWith("\n")) "" else "\n") + "###\n"
    // The postfix ends the last request with a newline, so a later append starts on a fresh line.
    document.insertString(old.length, separator + urls.joinToString("\n###\n", postfix = "\n") { "${methodSubstitutionStrategy(it)} ${it.url}" })
    // Each URL line starts one request, so the new requests are the last urls.size ones, in URL
    // order.
    val targets = file.requests.takeLast(urls.size).map { it.requestTarget }
    // Requests without a target are dropped, so the map may hold fewer entries than urls.
    return targets.zip(urls).mapNotNull { (target, url) -> target?.let { it to url } }.toMap()
  }
}

/** Runs the block unless the editor is disposed already. */
internal suspend fun withAliveEditor(editor: Editor, block: suspend CoroutineScope.() -> Unit) {
  if (!editor.isDisposed) coroutineScope { block() }
}

/** The entry the endpoints view calls: generates requests for the URLs into the selected HTTP request editor or a new scratch file. */
fun generateRequestsInHttpEditor(project: Project, generationRequests: List<HttpRequestUrlsGenerationRequest>) = runBlocking {
  // runBlocking holds the calling thread until the generation finishes.
  GenerateRequestInHttpEditor(HttpRequestGenerationManager(project), HttpRequestEditorGenerationStrategy(), generationRequests)()
}
