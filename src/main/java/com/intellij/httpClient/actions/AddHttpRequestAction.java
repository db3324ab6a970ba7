/*
 * Adds a new HTTP request by expanding one of the "HTTP Request" live templates, chosen from a
 * popup. actionPerformed needs a real project and an editor; when the selected file is an HTTP
 * request file, it first asks for write access. It then opens showRequestsPopup, whose entries are
 * localized descriptions paired by position with template names. Choosing an entry calls
 * performHttpLiveTemplateAction, which expands the template at the top of the current HTTP request
 * file or in a new scratch file. Errors appear in balloons anchored to the toolbar hyperlink label
 * when the data context supplies one.
 */
package com.intellij.httpClient.actions;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.httpClient.execution.RestClientBundle;
import com.intellij.httpClient.http.request.HttpClientDataKeys;
import com.intellij.httpClient.http.request.HttpRequestFileType;
import com.intellij.httpClient.http.request.HttpRequestFileUtils;
import com.intellij.httpClient.http.request.notification.HttpClientNotificationPanelV2Kt;
import com.intellij.icons.AllIcons;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.UIBundle;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddHttpRequestAction extends AnAction {

  // Live template names, in the same order as the request descriptions they belong to
  private static final List<String> liveTemplatesNames = ContainerUtil.newArrayList("gtrp", "ptr", "ptrp", "mptr", "fptr");
  /**
   * Text of the second popup entry. getSeparatorAbove draws a separator above it, which sets the
   * first entry apart from the rest.
   */
  private static final Supplier<String> FIRST_POST_ACTION =
    RestClientBundle.messagePointer("http.request.add.request.action.post.text.body");

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Boolean.TRUE.equals treats missing data as false, so the plus icon is only set in the v2
    // toolbar.
    if (Boolean.TRUE.equals(e.getData(HttpClientNotificationPanelV2Kt.HTTP_CLIENT_IS_TOOLBAR_V2))) {
      e.getPresentation().setIcon(AllIcons.General.Add);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // With no project, or only the default project, the action does nothing.
    if (project == null || project.isDefault()) return;
    // Without an editor, no popup is shown at all.
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (editor != null) {
      VirtualFile[] selectedFiles = FileEditorManager.getInstance(project).getSelectedFiles();
      // Write access is only requested when the request will go into the current file. Otherwise a
      // scratch file is created later, so the current file's read-only state does not matter.
      if (isCurrentFileAppropriate(project, editor, selectedFiles)) {
        VirtualFile currentVFile = FileDocumentManager.getInstance().getFile(editor.getDocument());
        if (currentVFile != null) {
          final ReadonlyStatusHandler.OperationStatus status = ReadonlyStatusHandler.getInstance(project).
            ensureFilesWritable(List.of(currentVFile));
          // If the file stays read-only, an error hint appears in the editor and the popup is
          // never opened.
          if (status.hasReadonlyFiles()) {
            HintManager.getInstance().showErrorHint(editor, status.getReadonlyFilesMessage());
            return;
          }
        }
      }

      showRequestsPopup(project, editor, e);
    }
  }

  private static void showRequestsPopup(@NotNull Project project, @NotNull Editor editor, @NotNull AnActionEvent event) {
    String title = RestClientBundle.message("action.HTTPClient.AddRequest.text");
    // Built once, before the popup opens. Its keys are the same localized strings the list shows,
    // so the chosen text can be looked up directly.
    Map<String, String> templateToDescriptionMap = getTemplateToDescriptionMap();
    ListPopup requestsCollectionPopup = JBPopupFactory.getInstance()
      .createListPopup(new BaseListPopupStep<>(title, getRequestDescriptions()) {
        @Override
        public @Nullable ListSeparator getSeparatorAbove(@NlsActions.ActionText String value) {
          // The match is by displayed text, and get() resolves the bundle message on each call.
          if (AddHttpRequestAction.FIRST_POST_ACTION.get().equals(value)) {
            return new ListSeparator();
          }
          return null;
        }

        @Override
        public PopupStep<?> onChosen(String requestName, boolean finalChoice) {
          // doFinalStep closes the popup before running the insertion. The chosen text maps to its
          // template name; for example, the first description maps to "gtrp".
          return doFinalStep(() -> performHttpLiveTemplateAction(project, editor, templateToDescriptionMap.get(requestName), event));
        }
      });

    // Placement order: under the toolbar hyperlink label if the context has one, then under the
    // component that raised the input event in the v2 toolbar, otherwise the best position in the
    // editor.
    HyperlinkLabel hyperlinkLabel =
      (HyperlinkLabel)event.getDataContext().getData(HttpClientDataKeys.ADD_REQUEST_TOOLBAR_HYPERLINK_LABEL);
    if (hyperlinkLabel != null) {
      requestsCollectionPopup.showUnderneathOf(hyperlinkLabel);
    }
    else if (Boolean.TRUE.equals(event.getData(HttpClientNotificationPanelV2Kt.HTTP_CLIENT_IS_TOOLBAR_V2))) {
      requestsCollectionPopup.showUnderneathOf(event.getInputEvent().getComponent());
    }
    else {
      requestsCollectionPopup.showInBestPositionFor(editor);
    }
  }

  static void performHttpLiveTemplateAction(@NotNull Project project, @Nullable Editor editor, @NotNull String liveTemplateName,
                                            @NotNull AnActionEvent event) {
    // The template is looked up by name within the "HTTP Request" group. If it is not found, an
    // error balloon is shown and nothing is inserted.
    Template httpRequestTemplate = TemplateSettings.getInstance().getTemplate(liveTemplateName, "HTTP Request");
    if (httpRequestTemplate == null) {
      showErrorBalloon(event, RestClientBundle.message("http.request.add.request.action.failed.find.template"));
      return;
    }
    VirtualFile[] selectedFiles = FileEditorManager.getInstance(project).getSelectedFiles();
    // The check runs again at choice time, because the selected file may have changed while the
    // popup was open. It returns false for a null editor, so the else branch always has an editor.
    if (!isCurrentFileAppropriate(project, editor, selectedFiles)) {
      createScratchFileAndStartTemplate(project, event, httpRequestTemplate);
    }
    else {
      // Clearing the selection and moving the caret to offset 0 makes the template start at the
      // top of the document. The newline keeps the existing first line apart from the new request.
      // Both edits run inside one write command.
      editor.getSelectionModel().removeSelection();
      editor.getCaretModel().moveToOffset(0);
      Document document = editor.getDocument();
      WriteCommandAction.runWriteCommandAction(project, RestClientBundle.message("http.request.add.http.request.command"), null,
                                               () -> {
                                                 document.insertString(0, "\n");
                                                 TemplateManager.getInstance(project).startTemplate(editor, httpRequestTemplate);
                                               });
    }
  }

  private static boolean isCurrentFileAppropriate(@NotNull Project project,
                                                  @Nullable Editor editor,
                                                  VirtualFile @NotNull [] selectedFiles) {
    // Short-circuit order matters: the length test guards the selectedFiles[0] access. Only the
    // first selected file is checked. It must not be an HTTP client system file, and it must have
    // the HTTP request file type.
    return editor != null && selectedFiles.length != 0 &&
           !HttpRequestFileUtils.isHttpRequestSystemFile(project, selectedFiles[0].getPath()) &&
           FileTypeRegistry.getInstance().isFileOfType(selectedFiles[0], HttpRequestFileType.INSTANCE);
  }

  private static void createScratchFileAndStartTemplate(@NotNull Project project,
                                                        @NotNull AnActionEvent event,
                                                        @NotNull Template template) {
    // The base name "rest-api" is combined with the default extension of the HTTP request file
    // type.
    String fileName = PathUtil.makeFileName("rest-api", HttpRequestFileType.INSTANCE.getDefaultExtension());
    ScratchFileService fileService = ScratchFileService.getInstance();
    VirtualFile file;
    try {
      // create_new_always asks the scratch service for a new file on every call. An IOException
      // ends the action with an error balloon.
      file = fileService.findFile(ScratchRootType.getInstance(), fileName, ScratchFileService.Option.create_new_always);
    }
    catch (IOException e) {
      showErrorBalloon(event, UIBundle.message("create.new.file.could.not.create.file.error.message", fileName));
      return;
    }
    // openFile focuses the file and may return several editors. The loop picks the text editor
    // whose file path matches the scratch file and starts the template in it.
    FileEditor[] fileEditors = FileEditorManager.getInstance(project).openFile(file, true);
    for (FileEditor curFileEditor : fileEditors) {
      if (curFileEditor instanceof TextEditor) {
        VirtualFile curFile = curFileEditor.getFile();
        if (curFile != null && curFile.getPath().equals(file.getPath())) {
          TemplateManager.getInstance(project).startTemplate(((TextEditor)curFileEditor).getEditor(), template);
          return;
        }
      }
    }
    // Reached only when no opened text editor shows the new scratch file.
    Messages.showErrorDialog(project,
                             RestClientBundle.message("http.request.add.request.action.error.adding.request.message"),
                             RestClientBundle.message("http.request.add.request.action.error.adding.request"));
  }

  public static void showErrorBalloon(@NotNull AnActionEvent event, @NotNull @NlsContexts.PopupContent String message) {
    // An HTML error balloon that fades out after 2000 ms.
    BalloonBuilder builder = JBPopupFactory.getInstance()
      .createHtmlTextBalloonBuilder(message, MessageType.ERROR, null)
      .setFadeoutTime(2000L);
    Balloon errorBalloon = builder.createBalloon();
    HyperlinkLabel hyperlinkLabel =
      (HyperlinkLabel)event.getDataContext().getData(HttpClientDataKeys.ADD_REQUEST_TOOLBAR_HYPERLINK_LABEL);
    if (hyperlinkLabel != null) {
      errorBalloon.showInCenterOf(hyperlinkLabel);
    }
    else {
      // Without the hyperlink label, the balloon appears below the location guessed from the data
      // context.
      errorBalloon.show(JBPopupFactory.getInstance().guessBestPopupLocation(event.getDataContext()), Balloon.Position.below);
    }
  }

  /**
   * Entry i must stay aligned with liveTemplatesNames entry i; adding a request kind means adding
   * a name at the same position. The list is rebuilt on each call.
   */
  private static @NotNull List<@NlsActions.ActionText String> getRequestDescriptions() {
    return ContainerUtil.newArrayList(RestClientBundle.message("http.request.add.request.action.get"),
                                      RestClientBundle.message("http.request.add.request.action.post.text.body"),
                                      RestClientBundle.message("http.request.add.request.action.post.parameters.body"),
                                      RestClientBundle.message("http.request.add.request.action.form.text.field"),
                                      RestClientBundle.message("http.request.add.request.action.form.file.field"));
  }

  private static @NotNull Map<@NlsActions.ActionText String, String> getTemplateToDescriptionMap() {
    // Pairs each description with the template name at the same index; for example, the second
    // description maps to "ptr".
    return ContainerUtil.newHashMap(getRequestDescriptions(), liveTemplatesNames);
  }
}
