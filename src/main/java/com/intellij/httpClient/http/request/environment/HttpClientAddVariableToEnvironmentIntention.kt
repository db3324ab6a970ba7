/*
 * Offers a quick fix that adds an undefined {{variable}} to the default environment. Both
 * availability and invoke call findUndefinedVariable. It needs an HTTP request file, a default
 * environment and a placeholder around the caret. It also needs at least one environment file
 * defining that environment, with none of them defining the variable. Invoke then hands the result
 * to addVariableToEnvironment.
 */
package com.intellij.httpClient.http.request.environment

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.httpClient.execution.RestClientBundle
import com.intellij.httpClient.http.request.psi.HttpRequestPsiFile
import com.intellij.json.psi.JsonValue
import com.intellij.json.JsonUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/**
 * Group 1 is the name between double braces, with surrounding spaces allowed: {{ host }} yields
 * host.
 */
private val VARIABLE = Regex("\\{\\{\\s*([^{}\\s]+)\\s*}}")

/** Adds the `{{variable}}` at the caret to the selected environment when none of that environment's files defines it. */
class HttpClientAddVariableToEnvironmentIntention : IntentionAction {
  override fun getText(): String = RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix")

  override fun isAvailable(project: Project, editor: Editor, file: PsiFile): Boolean = findUndefinedVariable(project, editor, file) != null

  override fun invoke(project: Project, editor: Editor, file: PsiFile) {
    val (envName, variableName, toPrivate) = findUndefinedVariable(project, editor, file) ?: return
    addVariableToEnvironment(project, envName, variableName, file, toPrivate)
      .handleErrorForEditorAnd(editor)
      .handleSuccessOrThrow { }
  }

  /** The environment, the variable, and whether the environment is defined in private files alone. */
  private fun findUndefinedVariable(project: Project, editor: Editor, file: PsiFile): Triple<String, String, Boolean>? {
    if (file !is HttpRequestPsiFile) return null
    val envName = HttpRequestEnvironment.getDefaultEnvName(project, file) ?: return null
    val offset = editor.caretModel.offset
    // The caret counts as inside from the first brace through just after the last: in GET {{host}}
    // the match spans 4 to 11, so offsets 4 to 12 qualify.
    val variableName = VARIABLE.findAll(editor.document.text)
                         .firstOrNull { offset >= it.range.first && offset <= it.range.last + 1 }?.groupValues?.get(1) ?: return null
    val envFiles = HttpRequestIndex.getEnvironmentFiles(project, envName, file)
    val defined = envFiles.any { envFile ->
      HttpRequestEnvironment.findEnvironmentObjectInFile(project, envName, envFile)
        ?.let { JsonUtil.getPropertyValueOfType(it, variableName, JsonValue::class.java) } != null
    }
    // With no environment file there is nowhere to add the variable.
    if (envFiles.isEmpty() || defined) return null
    // The target is private only when every file is private; a public and a private file together
    // give false.
    return Triple(envName, variableName, envFiles.all { HttpRequestEnvironmentInputFilter.isPrivateEnvFile(it.name) })
  }
}
