/*
 * Creates or extends an HTTP client environment JSON file from an action event.
 * createHttpClientEnvFile picks a target directory and makes an existing file writable. Then,
 * inside one write command, it either adds a new environment to the existing JSON file through the
 * "env" live template, or builds the file from an internal file template and opens it. Both paths
 * can pass the environment name the user settles on to a listener taken from the event data, using
 * template-state listeners. A one-shot TEMPLATE_STARTED_TOPIC subscription shows a "got it"
 * tooltip at the caret when the first template started during the command finishes without being
 * broken off.
 */
package com.intellij.httpClient.actions.environment;

import com.intellij.codeInsight.actions.ReformatCodeProcessor;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.codeInsight.template.impl.Variable;
import com.intellij.httpClient.execution.RestClientBundle;
import com.intellij.httpClient.http.request.HttpClientDataKeys;
import com.intellij.httpClient.http.request.environment.HttpRequestEnvironmentInputFilter;
import com.intellij.httpClient.http.request.run.HttpRequestHistoryManager;
import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.internal.statistic.collectors.fus.ui.GotItUsageCollector;
import com.intellij.internal.statistic.collectors.fus.ui.GotItUsageCollectorGroup;
import com.intellij.json.JsonFileType;
import com.intellij.json.psi.JsonElementGenerator;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.project.ProjectKt;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.GotItTooltip;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public abstract class HttpRequestNewEnvironmentFileAction extends AnAction implements DumbAware {
  /**
   * Used in two ways: as the fallback environment name, and as the file-template variable key that
   * receives the caller's default environment name. In the file-template path, onEnvNameChosen
   * watches the template variable with this name.
   */
  private static final String DEFAULT_ENVIRONMENT_NAME = "dev";

  protected HttpRequestNewEnvironmentFileAction(@NotNull @NlsActions.ActionText Supplier<String> actionName,
                                                @NotNull @NlsActions.ActionDescription Supplier<String> description) {
    super(actionName, description, JsonFileType.INSTANCE.getIcon());
  }

  @Override
  public boolean isDumbAware() {
    return true;
  }

  /**
   * Reads the default variable name, the default environment name and the listener from the event
   * before entering the write command. A null filename means no existing file is looked up, and
   * createFile receives the null name. Nothing happens when no directory can be resolved.
   */
  protected void createHttpClientEnvFile(@NotNull AnActionEvent e, @Nullable String filename, @NotNull String templateName) {
    PsiDirectory psiDirectory = getPsiDirectory(e);
    String defaultVariableName = e.getData(HttpClientDataKeys.ENV_VARIABLE_DEFAULT_NAME);
    String defaultEnvName = e.getData(HttpClientDataKeys.ENV_DEFAULT_NAME);
    Consumer<String> envNameChosenListener = e.getData(HttpClientDataKeys.ENV_NAME_CHOSEN_LISTENER);

    // Runs outside the write command, so the read-only check and its error hint happen before any
    // change is attempted.
    if (failedToMakeExistingFileWritable(e, filename, psiDirectory)) {
      return;
    }

    WriteCommandAction.writeCommandAction(e.getProject()).withName(RestClientBundle.message("http.request.create.new.environment.file.command.name")).run(() -> {
      if (psiDirectory != null) {
        // Subscribes before either path runs, so a template started by createEnvInFile or
        // createFile is seen by the tooltip listener.
        Disposable tooltipDisposable = scheduleTooltipShow(psiDirectory.getProject());
        PsiFile file = filename != null ? psiDirectory.findFile(filename) : null;
        if (file != null) {
          createEnvInFile(file, defaultVariableName, defaultEnvName, envNameChosenListener);
        } else {
          createFile(filename, templateName, psiDirectory, defaultVariableName, defaultEnvName, envNameChosenListener);
        }
        // Drops the subscription when no template started, so a later template shows no tooltip.
        Disposer.dispose(tooltipDisposable);
      }
    });
  }

  /**
   * Returns true only when the named file already exists in the directory and ensureFilesWritable
   * still reports read-only files. In that case an error hint is shown in the current editor, if
   * there is one. A null directory, a null name or an absent file all give false.
   */
  private static boolean failedToMakeExistingFileWritable(@NotNull AnActionEvent e, @Nullable String filename, @Nullable PsiDirectory psiDirectory) {
    if (psiDirectory != null) {
      PsiFile file = filename != null ? psiDirectory.findFile(filename) : null;
      if (file != null) {
        ReadonlyStatusHandler.OperationStatus status =
        ReadonlyStatusHandler.getInstance(file.getProject()).ensureFilesWritable(List.of(file.getVirtualFile()));
        if (status.hasReadonlyFiles()) {
          Editor currentEditor = e.getData(CommonDataKeys.EDITOR);
          if (currentEditor != null) {
            HintManager.getInstance().showErrorHint(currentEditor, status.getReadonlyFilesMessage());
          }
          return true;
        }
      }
    }
    return false;
  }

  private static void createFile(@Nullable String filename, @NotNull String templateName, @NotNull PsiDirectory psiDirectory, @Nullable String defaultVariableName, @Nullable String defaultEnvName, @Nullable Consumer<String> envNameChosenListener) {
    FileTemplate template = FileTemplateManager.getInstance(psiDirectory.getProject()).getInternalTemplate(templateName);
    Map<String, String> variables = new HashMap<>();
    // Variables are added only when present, so a missing default leaves the key out of the map
    // passed to the file template.
    if (defaultVariableName != null) {
      variables.put("name", defaultVariableName);
    }
    if (defaultEnvName != null) {
      variables.put(DEFAULT_ENVIRONMENT_NAME, defaultEnvName);
    }
    if (envNameChosenListener != null) {
      // The connection disconnects itself on the first TEMPLATE_STARTED event. Only that first
      // template gets the environment-name listener.
      MessageBusConnection connection = psiDirectory.getProject().getMessageBus().connect();
      connection.subscribe(TemplateManager.TEMPLATE_STARTED_TOPIC, state -> {
        connection.disconnect();
        state.addTemplateStateListener(new TemplateEditingAdapter() {
          @Override
          public void currentVariableChanged(@NotNull TemplateState templateState, Template template, int oldIndex, int newIndex) {
            onEnvNameChosen(template, oldIndex, DEFAULT_ENVIRONMENT_NAME, templateState, envNameChosenListener);
          }
        });
      });
    }
    // The new file is opened with focus requested. A null result leaves nothing to open.
    PsiFile file = CreateFileFromTemplateAction.createFileFromTemplate(filename, template, psiDirectory, null, true, variables);
    if (file != null) {
      VirtualFile virtualFile = file.getVirtualFile();
      if (virtualFile != null) {
        FileEditorManager.getInstance(file.getProject()).openFile(virtualFile, true);
      }
    }
  }

  /**
   * Reports the value of the variable being left, oldIndex, and only when that variable is named
   * expectedName; indices outside the variable list are ignored. Example: with variables
   * [ENV_NAME, VAR_NAME], moving from index 0 to 1 passes the ENV_NAME text to the listener. A
   * null value is skipped.
   */
  private static void onEnvNameChosen(Template template, int oldIndex, String expectedName, @NotNull TemplateState templateState, @NotNull Consumer<String> envNameChosenListener) {
    var templateVariables = template.getVariables();
    if (oldIndex < 0 || oldIndex >= templateVariables.size()) return;
    String name = templateVariables.get(oldIndex).getName();
    if (!expectedName.equals(name)) {
      return;
    }
    TextResult envValue = templateState.getVariableValue(name);
    if (envValue != null) {
      envNameChosenListener.accept(envValue.getText());
    }
  }

  /**
   * Acts only on JSON files that have a virtual file. It opens the file, casts its first editor to
   * a TextEditor and expands the "env" template from the "HTTP Request" group. It returns quietly
   * when that template is missing or the top-level value is not an object.
   */
  private static void createEnvInFile(@NotNull PsiFile file, @Nullable String defaultVariableName, String defaultEnvName, Consumer<String> envNameChosenListener) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null || !(file instanceof JsonFile)) {
      return;
    }
    FileEditor fileEditor = FileEditorManager.getInstance(file.getProject()).openFile(virtualFile, true)[0];
    final Editor editor = ((TextEditor)fileEditor).getEditor();

    TemplateImpl template = TemplateSettings.getInstance().getTemplate("env", "HTTP Request");
    if (template == null) {
      return;
    }
    JsonValue value = getJsonFileContent(file);
    if (!(value instanceof JsonObject)) {
      return;
    }
    CaretModel caretModel = editor.getCaretModel();
    // Places the caret one character before the object's end, just inside the closing brace, so
    // the expansion lands as a new property of the top-level object.
    caretModel.moveToOffset(value.getTextRange().getEndOffset() - 1);
    TemplateImpl newTemplate = prepareTemplate(defaultVariableName, defaultEnvName, template, (JsonObject)value);
    TemplateManager templateManager = TemplateManager.getInstance(file.getProject());
    templateManager.startTemplate(editor, newTemplate, new TemplateEditingAdapter() {
      @Override
      public void currentVariableChanged(@NotNull TemplateState templateState, Template template, int oldIndex, int newIndex) {
        if (envNameChosenListener != null) {
          onEnvNameChosen(template, oldIndex, "ENV_NAME", templateState, envNameChosenListener);
        }
      }

      @Override
      public void templateFinished(@NotNull Template template, boolean brokenOff) {
        // Reformats the file whenever the template ends, whether finished or broken off.
        new ReformatCodeProcessor(file, true).run();
      }
    });
  }

  @NotNull
  private static TemplateImpl prepareTemplate(@Nullable String defaultVariableName, @Nullable String defaultEnvName, @NotNull TemplateImpl template, @NotNull JsonObject value) {
    TemplateImpl newTemplate = template.copy();

    String preferableEnvName = defaultEnvName != null ? defaultEnvName : DEFAULT_ENVIRONMENT_NAME;
    int lastEnvIndex = value.getPropertyList().stream()
      .filter(property -> property.getName().startsWith(preferableEnvName))
      .map(property -> StringUtil.trimStart(property.getName(), preferableEnvName))
      .mapToInt(propertySuffix -> StringUtil.parseInt(propertySuffix, 0))
      .max()
      .orElse(-1);

    var templateVariables = newTemplate.getVariables();
    Variable envNameVariable = ContainerUtil.find(templateVariables, variable -> variable.getName().equals("ENV_NAME"));
    if (envNameVariable != null) {
      if (lastEnvIndex == -1) {
        envNameVariable.setExpressionString("\"" + preferableEnvName + "\"");
        // A caller-supplied environment name that is not yet taken is inserted as is, and the
        // template does not stop on it for editing.
        if (defaultEnvName != null) {
          envNameVariable.setAlwaysStopAt(false);
        }
      }
      else {
        envNameVariable.setExpressionString("\"" + preferableEnvName + (lastEnvIndex + 1) + "\"");
      }
    }

    Variable varNameVariable = ContainerUtil.find(templateVariables, variable -> variable.getName().equals("VAR_NAME"));
    // A caller-supplied variable name is fixed in the template and skipped while the user edits.
    if (defaultVariableName != null && varNameVariable != null) {
      varNameVariable.setExpressionString("\"" + defaultVariableName + "\"");
      varNameVariable.setAlwaysStopAt(false);
    }

    return newTemplate;
  }

  /**
   * When the file has no top-level value, for example an empty file, it adds a generated object.
   * It then releases the document's postponed operations so the document matches the PSI before
   * the caret offset is used. The value is then read again, so the caller sees the added object.
   */
  private static JsonValue getJsonFileContent(@NotNull PsiFile file) {
    JsonValue value = ((JsonFile)file).getTopLevelValue();
    if (value == null) {
      JsonElementGenerator jsonElementGenerator = new JsonElementGenerator(file.getProject());
      JsonObject object = jsonElementGenerator.createObject("");
      file.add(object);
      Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
      if (document != null) {
        PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(document);
      }
    }
    value = ((JsonFile)file).getTopLevelValue();

    return value;
  }

  /**
   * Returns a disposable that owns a subscription handling only the first TEMPLATE_STARTED event,
   * after which it disposes itself. The caller disposes it after the command, so nothing lingers
   * when no template started. The tooltip appears only if that template finishes without being
   * broken off.
   */
  private static Disposable scheduleTooltipShow(@NotNull Project project) {
    Disposable disposable = Disposer.newDisposable();
    project.getMessageBus().connect(disposable).subscribe(TemplateManager.TEMPLATE_STARTED_TOPIC, state -> {
      state.addTemplateStateListener(new TemplateEditingAdapter() {
        @Override
        public void templateFinished(@NotNull Template template, boolean brokenOff) {
          if (brokenOff) {
            return;
          }
          showTooltip(state.getEditor(), project);
        }
      });
      Disposer.dispose(disposable);
    });
    return disposable;
  }

  private static void showTooltip(@NotNull Editor editor, @NotNull Project project) {
    // Takes the caret offset at the moment the template finished; the balloon stays anchored to
    // this offset.
    int offset = editor.getCaretModel().getOffset();
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (!(file instanceof JsonFile)) {
      return;
    }
    Pair<@NlsSafe String, @NlsSafe String> names = getEnvAndVarNames((JsonFile)file);
    if (names == null) {
      return;
    }
    // The text uses the first environment name and its first variable name. withShowCount(1)
    // limits the tooltip to a single showing under this id.
    GotItTooltip tooltip = new GotItTooltip("http.request.new.env.file.action",
                                            RestClientBundle.message("http.request.create.new.environment.tooltip.text", names.second, names.first),
                                            HttpRequestHistoryManager.getInstance(project));
    tooltip.withHeader(RestClientBundle.message("group.HTTPClientNewEnvironmentFile.text"));
    tooltip.withShowCount(1);
    tooltip.withMaxWidth(250);
    tooltip.withPosition(Balloon.Position.above);
    // The tooltip is skipped when the anchor offset is already scrolled out of view.
    if (!isOffsetVisible(editor, offset)) {
      return;
    }
    // While the balloon is shown, scrolling hides it and logs the close once the offset leaves the
    // visible area; otherwise it repositions the balloon. The balloon is the listener's
    // disposable. Kotlin Unit is returned because the callback is a Kotlin function type.
    tooltip.setOnBalloonCreated(b -> {
      editor.getScrollingModel().addVisibleAreaListener(e -> {
        if (!isOffsetVisible(editor, offset)) {
          b.hide(true);
          GotItUsageCollector.getInstance().logClose(tooltip.getId(), GotItUsageCollectorGroup.CloseType.AncestorRemoved);
        } else {
          b.revalidate();
        }
      }, b);
      return kotlin.Unit.INSTANCE;
    });
    tooltip.show(editor.getContentComponent(), (component, balloon) -> editor.offsetToXY(offset));
  }

  private static boolean isOffsetVisible(@NotNull Editor editor, int offset) {
    return editor.getScrollingModel().getVisibleArea().contains(editor.offsetToXY(offset));
  }

  @Nullable
  private static Pair<@NlsSafe String, @NlsSafe String> getEnvAndVarNames(@NotNull JsonFile file) {
    JsonValue object = file.getTopLevelValue();
    if (!(object instanceof JsonObject)) {
      return null;
    }
    List<JsonProperty> properties = ((JsonObject)object).getPropertyList();
    if (properties.isEmpty()) {
      return null;
    }
    JsonProperty envProperty = properties.get(0);
    String envName = envProperty.getName();
    if (!(envProperty.getValue() instanceof JsonObject)) {
      return null;
    }
    List<JsonProperty> envProperties = ((JsonObject)envProperty.getValue()).getPropertyList();
    if (envProperties.isEmpty()) {
      return null;
    }
    String variableName = envProperties.get(0).getName();
    return Pair.create(envName, variableName);
  }

  @Nullable
  private static PsiDirectory getPsiDirectory(AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    if (view != null) {
      PsiDirectory[] dirs = view.getDirectories();
      if (dirs.length == 1) {
        return dirs[0];
      }
    }
    VirtualFile data = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    if (data != null && e.getProject() != null) {
      PsiFile currentPsiFile = PsiManager.getInstance(e.getProject()).findFile(data);
      if (currentPsiFile != null) {
        if (isInsideProjectIdeaDir(currentPsiFile)) {
          VirtualFile projectFileDirectory = PlatformCoreDataKeys.PROJECT_FILE_DIRECTORY.getData(dataContext);
          return projectFileDirectory != null ? PsiManager.getInstance(e.getProject()).findDirectory(projectFileDirectory) : null;
        } else if (currentPsiFile.getContainingDirectory() != null) {
          return currentPsiFile.getContainingDirectory();
        }
      }
    }
    return null;
  }

  private static boolean isInsideProjectIdeaDir(@NotNull PsiFile file) {
    // Only directory-based projects that are not the default project are checked.
    if (!ProjectKt.isDirectoryBased(file.getProject()) || file.getProject().isDefault()) {
      return false;
    }

    String path = file.getProject().getBasePath() + "/.idea";
    VirtualFile ideaDir = LocalFileFinder.findFile(path);
    if (ideaDir == null) {
      return false;
    }

    // The non-strict check also counts the .idea directory itself as inside.
    return VfsUtilCore.isAncestor(ideaDir, file.getVirtualFile(), false);
  }

  @Nullable
  public static String getEnvFilename(@NotNull EnvironmentType environmentType) {
    return switch (environmentType) {
      case PRIVATE -> HttpRequestEnvironmentInputFilter.ENV_PRIVATE_FILE_NAMES[0];
      case PUBLIC -> HttpRequestEnvironmentInputFilter.ENV_FILE_NAMES[0];
      default -> null;
    };
  }

  /**
   * Selects which environment file name getEnvFilename returns.
   */
  public enum EnvironmentType {
    PUBLIC, PRIVATE
  }
}
