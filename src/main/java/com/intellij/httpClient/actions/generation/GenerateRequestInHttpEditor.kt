/*
 * Generates HTTP requests into a file and editor picked by the strategy, then hands the new
 * requests back to the strategy. Each generation request's PSI edits run in its own write command.
 * The generated targets are kept as smart pointers and resolved back to elements afterwards. If
 * any target cannot be resolved, an error with the URLs is logged and the run stops. Once every
 * request is processed, the surviving targets are mapped to their enclosing requests for a final
 * strategy pass.
 */
package com.intellij.httpClient.actions.generation

import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpRequestTarget
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.RuntimeExceptionWithAttachments
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PsiTreeUtil
import kotlinx.coroutines.ensureActive

internal class GenerateRequestInHttpEditor(private val manager: HttpRequestGenerationManager,
                                           private val strategy: HttpRequestGenerationStrategy,
                                           private val generationRequests: List<HttpRequestUrlsGenerationRequest>) {
  suspend operator fun invoke() {
    // If the strategy supplies no file and editor, nothing is generated.
    val (file, currentEditor) = strategy.getFileAndEditor(manager.project) ?: return
    withAliveEditor(currentEditor) {
      val targetPointers = mutableListOf<SmartPsiElementPointer<HttpRequestTarget>>()
      for (generationRequest in generationRequests) {
        val methodSubstitutionStrategy = strategy.generationRequestMethodSubstitutionStrategy(generationRequest)
        val requestUrlsWithTargets = WriteCommandAction.writeCommandAction(manager.project).withName("Create.Request.From.EndpointsView").compute<Map<SmartPsiElementPointer<HttpRequestTarget>, HttpRequestUrlPathInfo>?, RuntimeException> {
          // Cancels before any PSI edit if the coroutine is no longer active.
          ensureActive()
          // A null result stops the whole run, so processAllRequests is skipped for earlier
          // requests too.
          val httpPsiFile = manager.getPsiFile(file) ?: return@compute null

          val generationResults = manager.generateRequests(generationRequest.urls, httpPsiFile, methodSubstitutionStrategy)
          return@compute generationResults.mapKeys { SmartPointerManager.createPointer(it.key) }
        } ?: return@withAliveEditor

        // A LinkedHashMap keeps the targets in the order the pointer map yields them.
        val requestUrlsWithTargetsAlive = LinkedHashMap<HttpRequestTarget, HttpRequestUrlPathInfo>()
        for ((targetPointer, value) in requestUrlsWithTargets) {
          val element = targetPointer.element
          if (element != null) {
            requestUrlsWithTargetsAlive[element] = value
          }
          else {
            // a generated target was invalidated before it could be resolved
            val attachment = Attachment("requests-to-generate.txt", generationRequest.urls.joinToString("\n") { it.toString() })
            Logger.getInstance(HttpRequestUrlPathInfo::class.java).error(RuntimeExceptionWithAttachments("Cannot generate some urls", attachment))
            return@withAliveEditor
          }
        }

        // Pointers are kept instead of elements so that later write commands in this loop do not
        // leave stale references.
        targetPointers.addAll(requestUrlsWithTargets.keys)

        strategy.processAfterGenerationRequestCompleted(generationRequest, requestUrlsWithTargetsAlive, currentEditor)
      }

      val targets = targetPointers.mapNotNull { it.element }
      // With strict set to false, a target that is itself an HttpRequest counts; targets with no
      // enclosing request are dropped.
      val newRequests = targets.mapNotNull { PsiTreeUtil.getParentOfType(it, HttpRequest::class.java, false) }

      strategy.processAllRequests(newRequests, currentEditor)
    }
  }
}
