/*
 * Decides where generated requests are written, which method each request line gets, and where the
 * caret lands afterwards. The editor strategy targets the selected HTTP request file when one is
 * in front, and otherwise opens a new scratch file. Its method function returns each URL's own
 * method. Both after-generation hooks move the caret to the first request they are given, such as
 * the first target in the map that HttpRequestGenerationManager.generateRequests returns.
 */
package com.intellij.httpClient.actions.generation

import com.intellij.httpClient.http.request.HttpRequestFileType
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpRequestTarget
import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.PathUtil

/** Where generated requests go, which method each gets, and what happens after they are written. */
interface HttpRequestGenerationStrategy {
  fun getFileAndEditor(project: Project): Pair<VirtualFile, Editor>?

  fun generationRequestMethodSubstitutionStrategy(generationRequest: HttpRequestUrlsGenerationRequest): (HttpRequestUrlPathInfo) -> String

  fun processAfterGenerationRequestCompleted(generationRequest: HttpRequestUrlsGenerationRequest,
                                             targets: Map<HttpRequestTarget, HttpRequestUrlPathInfo>,
                                             editor: Editor)

  fun processAllRequests(requests: List<HttpRequest>, editor: Editor)
}

/** Generates into the selected HTTP request editor, else into a new scratch file, and leaves the caret at the first new request. */
internal class HttpRequestEditorGenerationStrategy : HttpRequestGenerationStrategy {
  override fun getFileAndEditor(project: Project): Pair<VirtualFile, Editor>? {
    val editorManager = FileEditorManager.getInstance(project)
    val selectedFile = editorManager.selectedFiles.firstOrNull()
    val selectedEditor = editorManager.selectedTextEditor
    // Both a selected file and a text editor are needed, and the file must be of the HTTP request
    // type; a selected JSON file, for example, falls through to the scratch file.
    if (selectedFile != null && selectedEditor != null && FileTypeRegistry.getInstance().isFileOfType(selectedFile, HttpRequestFileType)) {
      return selectedFile to selectedEditor
    }
    val fileName = PathUtil.makeFileName("generated-requests", HttpRequestFileType.defaultExtension)
    // create_new_always asks for a fresh scratch file on each call instead of reusing one with
    // that name.
    val file = ScratchFileService.getInstance().findFile(ScratchRootType.getInstance(), fileName, ScratchFileService.Option.create_new_always)
    // If the first editor opened is not a text editor, the whole result is null.
    return file to ((editorManager.openFile(file, true)[0] as? TextEditor)?.editor ?: return null)
  }

  override fun generationRequestMethodSubstitutionStrategy(generationRequest: HttpRequestUrlsGenerationRequest) =
    { urlInfo: HttpRequestUrlPathInfo -> urlInfo.method }

  override fun processAfterGenerationRequestCompleted(generationRequest: HttpRequestUrlsGenerationRequest,
                                                      targets: Map<HttpRequestTarget, HttpRequestUrlPathInfo>,
                                                      editor: Editor) {
    // The map comes from toMap, which keeps insertion order, so the first key is the first new
    // request; an empty map leaves the caret where it was.
    targets.keys.firstOrNull()?.let { editor.caretModel.moveToOffset(it.textOffset) }
  }

  override fun processAllRequests(requests: List<HttpRequest>, editor: Editor) {
    requests.firstOrNull()?.let { editor.caretModel.moveToOffset(it.textOffset) }
  }
}
