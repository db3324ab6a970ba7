/*
 * Adds a variable to one named environment in an HTTP client environment JSON file, public or
 * private, and then lets the user type its value through a live template. addVariableToEnvironment
 * finds and unlocks the file, locates the environment object and opens the file in an editor.
 * Inside one write command it inserts the property through addPropertyToObject, then starts the
 * template through changeValue. A missing file, object or editor gives false, and a file that
 * stays read-only gives a failure carrying a hint message.
 */
package com.intellij.httpClient.http.request.environment

import com.intellij.codeInsight.template.TemplateBuilder
import com.intellij.codeInsight.template.TemplateBuilderFactoryImpl
import com.intellij.httpClient.execution.RestClientBundle
import com.intellij.ide.actions.OpenFileAction
import com.intellij.json.JsonUtil
import com.intellij.json.psi.JsonElementGenerator
import com.intellij.json.psi.JsonFile
import com.intellij.json.psi.JsonObject
import com.intellij.json.psi.JsonProperty
import com.intellij.json.psi.JsonStringLiteral
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.ReadonlyStatusHandler
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.util.concurrency.annotations.RequiresWriteLock

private const val VARIABLE_VALUE: String = "value"

private fun asSuccess(value: Boolean) = HttpClientEnvironmentModificationResult(Result.success(value))
private fun asFailure(value: Throwable) = HttpClientEnvironmentModificationResult(Result.failure(value))

/**
 * <pre>
 * "dev": {
 *   "$VAR_NAME": "value"
 * }
 * </pre>
 */
internal fun addVariableToEnvironment(
  project: Project,
  envName: String,
  variableName: String,
  context: PsiFile,
  toPrivate: Boolean,
): HttpClientEnvironmentModificationResult {
  // Takes the first file whose name is in the private name set when toPrivate is true, otherwise
  // in the public set; no match, or a non-JSON file, returns false.
  val envFile = HttpRequestIndex.getEnvironmentFiles(project, envName, context)
                  .firstOrNull {
                    it.name in (HttpRequestEnvironmentInputFilter.ENV_PRIVATE_FILE_NAMES.takeIf { toPrivate }
                                ?: HttpRequestEnvironmentInputFilter.ENV_FILE_NAMES)
                  }
                  ?.let { PsiManager.getInstance(project).findFile(it) } as? JsonFile
                ?: return asSuccess(false)

  val readonlyStatusHandler = ReadonlyStatusHandler.getInstance(project)
  // The status is kept only when some file is still read-only, so an unlocked file leaves null and
  // the method goes on.
  val operationStatus = readonlyStatusHandler.ensureFilesWritable(listOf(envFile.virtualFile)).takeIf { it.hasReadonlyFiles() }
  if (operationStatus != null) return asFailure(HttpClientEnvironmentModificationFailedException(operationStatus.readonlyFilesMessage))

  val envObject = JsonUtil.getTopLevelObject(envFile)?.let { JsonUtil.getPropertyValueOfType(it, envName, JsonObject::class.java) }
                  ?: return asSuccess(false)

  // The file is opened first so that the selected text editor below is the one showing it, which
  // the template needs.
  OpenFileAction.openFile(envFile.virtualFile, project)

  val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return asSuccess(false)
  WriteCommandAction.writeCommandAction(project)
    .withName(RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix"))
    .run<RuntimeException> {
      val elementGenerator = JsonElementGenerator(project)

      val textString = elementGenerator.createStringLiteral(VARIABLE_VALUE).text
      val prop = elementGenerator.createProperty(variableName, textString)

      val added = addPropertyToObject(elementGenerator, envObject, prop)
      // The document is unblocked after the PSI edit so the template can work on the current text.
      PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.document)

      // The cast holds because the property was built from a string literal.
      val value = added.value as JsonStringLiteral
      changeValue(envObject, value, editor)
    }
  return asSuccess(true)
}

private fun changeValue(envObject: JsonObject, jsonStringLiteral: JsonStringLiteral, editor: Editor) {
  val builder: TemplateBuilder = TemplateBuilderFactoryImpl.getInstance().createTemplateBuilder(envObject)
  // The range skips the quotes: for the literal "value", length 7, the range 1 to 6 covers value.
  builder.replaceElement(jsonStringLiteral, TextRange(1, jsonStringLiteral.textLength - 1), VARIABLE_VALUE)
  builder.run(editor, true)
}

@RequiresWriteLock
internal fun addPropertyToObject(elementGenerator: JsonElementGenerator, jsonObject: JsonObject, property: JsonProperty): JsonProperty {
  if (jsonObject.propertyList.isNotEmpty()) {
    val comma = elementGenerator.createComma()
    val closingBrace = jsonObject.lastChild
    // A comma is added only when the element before the closing brace, skipping whitespace, is not
    // already a comma.
    if (PsiTreeUtil.skipWhitespacesBackward(closingBrace)?.elementType != comma.elementType) {
      jsonObject.addBefore(comma, jsonObject.lastChild)
    }
  }
  // lastChild is the closing brace, so the property is added as the last member.
  return jsonObject.addBefore(property, jsonObject.lastChild) as JsonProperty
}
