// Stand-in for the host IDE's API: the IDE's start; it loads the plug-in from META-INF/plugin.xml and runs commands from standard input on a project directory.
package com.intellij.idea;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.httpClient.actions.generation.HttpRequestGenerationManagerKt;
import com.intellij.httpClient.actions.generation.HttpRequestUrlPathInfo;
import com.intellij.httpClient.actions.generation.HttpRequestUrlsGenerationRequest;
import com.intellij.httpClient.http.request.environment.HttpClientSelectedEnvironments;
import com.intellij.httpClient.http.request.environment.HttpRequestEnvironment;
import com.intellij.httpClient.http.request.notification.HttpClientNotificationPanelProvider;
import com.intellij.httpClient.http.request.run.HttpRequestValidationException;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.popup.list.ListPopupImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Main {
  private static final Map<String, AnAction> ACTIONS = new HashMap<>();
  private static final List<IntentionAction> INTENTIONS = new ArrayList<>();
  private final Project project;

  public Main(Path projectDir) throws Exception {
    loadPlugin();
    project = new Project(projectDir.toAbsolutePath().normalize().toString());
  }

  public static void main(String[] args) throws Exception {
    Main ide = new Main(Path.of(args[0]));
    new BufferedReader(new InputStreamReader(System.in)).lines().filter(line -> !line.isBlank()).forEach(line -> ide.run(line.trim()));
  }

  /** Loads what plugin.xml registers: actions by id, file types, parser definitions, live templates, file templates, intentions. */
  private static synchronized void loadPlugin() throws Exception {
    if (!ACTIONS.isEmpty()) return;
    for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
      Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getDocumentElement();
      for (Element e : elements(plugin, "action")) ACTIONS.put(e.getAttribute("id"), (AnAction)create(e.getAttribute("class")));
      for (Element e : elements(plugin, "fileType")) {
        Object type = Class.forName(e.getAttribute("implementationClass")).getField(e.getAttribute("fieldName")).get(null);
        FileTypeRegistry.getInstance().register((FileType)type, e.getAttribute("extensions"));
      }
      for (Element e : elements(plugin, "lang.parserDefinition")) {
        PsiManager.PARSERS.put(e.getAttribute("language"), (ParserDefinition)create(e.getAttribute("implementationClass")));
      }
      for (Element e : elements(plugin, "defaultLiveTemplates")) {
        TemplateSettings.getInstance().loadTemplates(Main.class.getResourceAsStream(e.getAttribute("file")));
      }
      for (Element e : elements(plugin, "internalFileTemplate")) FileTemplateManager.INTERNAL_TEMPLATES.add(e.getAttribute("name"));
      for (Element e : elements(plugin, "intentionAction")) {
        INTENTIONS.add((IntentionAction)create(e.getElementsByTagName("className").item(0).getTextContent().trim()));
      }
    }
  }

  private static List<Element> elements(Element root, String tag) {
    NodeList nodes = root.getElementsByTagName(tag);
    List<Element> result = new ArrayList<>();
    for (int i = 0; i < nodes.getLength(); i++) result.add((Element)nodes.item(i));
    return result;
  }

  private static Object create(String className) throws ReflectiveOperationException {
    return Class.forName(className).getDeclaredConstructor().newInstance();
  }

  public Project getProject() {
    return project;
  }

  private Editor editor() {
    return FileEditorManager.getInstance(project).getSelectedTextEditor();
  }

  private VirtualFile file() {
    VirtualFile[] files = FileEditorManager.getInstance(project).getSelectedFiles();
    return files.length == 0 ? null : files[0];
  }

  private PsiFile psiFile() {
    return file() == null ? null : PsiManager.getInstance(project).findFile(file());
  }

  /** The data context of the selected editor: the project, the editor and its file. */
  public DataContext dataContext() {
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    data.put(CommonDataKeys.EDITOR.getName(), editor());
    data.put(CommonDataKeys.VIRTUAL_FILE.getName(), file());
    data.put(CommonDataKeys.PSI_FILE.getName(), psiFile());
    return data::get;
  }

  /** Runs the registered action as a click: update, then actionPerformed. */
  public void action(String id, DataContext dataContext) {
    AnAction action = ACTIONS.get(id);
    if (action == null) {
      System.out.println("no action " + id);
      return;
    }
    // Every event gets the fixed place EditorPopup and no input event, whatever context it comes
    // from.
    AnActionEvent event = new AnActionEvent(dataContext, new Presentation(), "EditorPopup", null);
    // actionPerformed runs even when update disables the presentation, unlike the platform, which
    // skips a disabled action.
    action.update(event);
    action.actionPerformed(event);
  }

  public void run(String command) {
    String[] words = command.split("\\s+", 2);
    String argument = words.length > 1 ? words[1] : "";
    try {
      switch (words[0]) {
        case "open" -> {
          VirtualFile file = new VirtualFile(Path.of(project.getBasePath()).resolve(argument));
          if (file.isValid()) FileEditorManager.getInstance(project).openFile(file, true);
          else System.out.println("no file " + argument);
        }
        case "caret" -> {
          int offset = editor() == null ? -1 : editor().getDocument().getText().indexOf(argument);
          if (offset >= 0) editor().getCaretModel().moveToOffset(offset);
          else System.out.println("no text " + argument);
        }
        case "action" -> action(argument, dataContext());
        case "choose" -> {
          ListPopupImpl popup = ListPopupImpl.getShowing();
          if (popup != null) popup.choose(argument);
          else System.out.println("no popup");
        }
        // Picks the first available intention with that text, unlike the platform, which lists
        // every available one for the user to choose from.
        case "intention" -> INTENTIONS.stream().filter(i -> i.getText().equals(argument) && i.isAvailable(project, editor(), psiFile())).findFirst()
          .ifPresentOrElse(i -> i.invoke(project, editor(), psiFile()), () -> System.out.println("no intention " + argument));
        case "env" -> env(argument.split("\\s+"));
        case "generate" -> {
          String[] pairs = argument.split("\\s+");
          List<HttpRequestUrlPathInfo> urls = new ArrayList<>();
          for (int i = 0; i + 1 < pairs.length; i += 2) urls.add(new HttpRequestUrlPathInfo(pairs[i], pairs[i + 1]));
          if (urls.isEmpty()) System.out.println("no METHOD URL pair");
          else HttpRequestGenerationManagerKt.generateRequestsInHttpEditor(project, List.of(new HttpRequestUrlsGenerationRequest(urls)));
        }
        case "print" -> System.out.println(file() == null ? "no editor" : "== " + file() + "\n" + editor().getDocument().getText() + "\n==");
        default -> System.out.println("unknown command " + command);
      }
    }
    catch (HttpRequestValidationException e) {
      System.out.println("[error] " + e.getMessage());
    }
    catch (Exception e) {
      System.out.println("[IDE error] " + e);
    }
  }

  /** The request runner's part: selects the environment as the toolbar mode does and prints the values. */
  private void env(String[] words) throws HttpRequestValidationException {
    if (HttpClientNotificationPanelProvider.isToolbarV2Enabled()) HttpClientSelectedEnvironments.getInstance(project).set(file(), words[0]);
    else HttpRequestEnvironment.setDefaultEnvName(project, words[0]);
    HttpRequestEnvironment environment = HttpRequestEnvironment.getDefault(project, psiFile());
    for (int i = 1; i < words.length; i++) {
      String value = environment == null ? null : environment.getVariableValue(words[i]);
      System.out.println(words[i] + (value == null ? ": no value" : " = " + value));
    }
    System.out.println("SSL configuration: " + (environment == null ? null : environment.getSslConfiguration()));
  }
}
