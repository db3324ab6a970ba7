/*
 * Lists the .http files of a request collection directory in a popup and opens the chosen one in
 * an editor. actionPerformed rejects a missing or default project, then showOpenFilePopup maps
 * presentable names to file names, sorts them and shows the popup, either under a
 * notification-panel hyperlink or at a location taken from the event. Choosing an entry resolves
 * its file, gives it a "test" environment when it has no selection yet, and opens it when a PSI
 * file exists for it. Choosing the What's New entry also clears the What's New flag. Failures end
 * in a short error balloon.
 */
package com.intellij.httpClient.actions;

import com.intellij.httpClient.execution.RestClientBundle;
import com.intellij.httpClient.http.request.HttpClientDataKeys;
import com.intellij.httpClient.http.request.HttpRequestCollectionProvider;
import com.intellij.httpClient.http.request.HttpRequestFileType;
import com.intellij.httpClient.http.request.environment.HttpClientSelectedEnvironments;
import com.intellij.httpClient.http.request.notification.HttpClientNotificationWhatsNewService;
import com.intellij.httpClient.http.request.notification.HttpClientWhatsNewContentService;
import com.intellij.httpClient.http.request.run.HttpRequestHistoryManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.popup.list.ListPopupImpl;
import com.intellij.ui.popup.list.PopupListElementRenderer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpRequestOpenCollectionAction extends AnAction {
  public HttpRequestOpenCollectionAction() {
    super(RestClientBundle.messagePointer("action.HTTPClient.OpenCollection.text"));
    getTemplatePresentation()
      .setDescription(RestClientBundle.messagePointer("http.request.open.requests.collection.action.description"));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getProject();
    // A null project still reaches showErrorBalloon, which then shows the balloon without tying it
    // to a project disposable.
    if (project == null || project.isDefault()) {
      showErrorBalloon(
        project,
        event,
        RestClientBundle.message("http.request.open.requests.collection.action.failed.default.project")
      );
      return;
    }

    // False here means either no collection root or no .http file in it; both cases get the same
    // message.
    boolean success = showOpenFilePopup(project, event);
    if (!success) {
      showErrorBalloon(
        project,
        event,
        RestClientBundle.message("http.request.open.requests.collection.action.failed.no.file")
      );
    }
  }

  public boolean showOpenFilePopup(@NotNull Project project, @NotNull AnActionEvent event) {
    VirtualFile root = HttpRequestCollectionProvider.COLLECTION.getValue();
    if (root == null) {
      return false;
    }

    // Keys are presentable names and values are real file names, so the popup shows names while
    // selection maps back to files. Collectors.toMap throws IllegalStateException if two files
    // yield the same presentable name.
    Map<String, String> files = StreamEx.of(root.getChildren())
      .filter(file -> FileUtilRt.extensionEquals(file.getPath(), HttpRequestFileType.INSTANCE.getDefaultExtension()))
      .map(VirtualFile::getName)
      .collect(Collectors.toMap(name -> getCollectionName(name), name -> name));

    if (files.isEmpty()) {
      return false;
    }

    String title = RestClientBundle.message("action.HTTPClient.OpenCollection.text");
    String[] actions = ArrayUtil.toStringArray(files.keySet());
    // The sort order depends on the What's New flag at this moment, so the flag's state when the
    // popup opens decides whether that entry comes first or last.
    Arrays.sort(actions, new WhatsNewAwareComparator());

    ListPopup requestsCollectionPopup = createPopup(project, files, title, actions);

    JComponent hyperlinkLabel;
    // The hyperlink label is looked up only for the notification panel place, and the popup
    // anchors under it only when the data context supplies it.
    if ("HttpClient.NotificationPanel".equals(event.getPlace()) &&
        (hyperlinkLabel = event.getDataContext().getData(HttpClientDataKeys.EXAMPLES_TOOLBAR_HYPERLINK_LABEL)) != null) {
      requestsCollectionPopup.showUnderneathOf(hyperlinkLabel);
    }
    else {
      requestsCollectionPopup.show(findBestPopupLocation(event));
    }
    return true;
  }

  private @NotNull ListPopupImpl createPopup(@NotNull Project project,
                                             Map<String, String> files,
                                             @NlsContexts.PopupTitle String title,
                                             String[] actions) {
    return new ListPopupImpl(
      project,
      new BaseListPopupStep<>(title, actions) {
        @Override
        public PopupStep<?> onChosen(String action, boolean finalChoice) {
          // The selection work is passed to doFinalStep instead of running directly inside
          // onChosen.
          return doFinalStep(() -> {
            // For the What's New entry this lookup still has to succeed, but findSelectedFile
            // ignores the file name and asks the content service instead.
            String filename = files.get(action);
            if (filename != null) {
              VirtualFile selectedFile = findSelectedFile(filename, action);
              if (selectedFile != null) {
                HttpClientSelectedEnvironments selectedEnvironments = HttpClientSelectedEnvironments.getInstance(project);
                // Only files with no environment selection get "test", so an environment the user
                // already picked is kept.
                if (!selectedEnvironments.hasFileAnySelection$intellij_restClient(selectedFile)) {
                  selectedEnvironments.set(selectedFile, "test");
                }

                // The editor opens only when the file resolves to a PSI file; otherwise the choice
                // does nothing visible.
                PsiFile file = PsiManager.getInstance(project).findFile(selectedFile);
                if (file != null) {
                  FileEditorManager.getInstance(project).openFile(selectedFile, true);
                }

                // Clearing the flag here removes the star prefix and bold font, and moves the
                // entry last, the next time the popup is built.
                if (HttpClientNotificationWhatsNewService.getInstance().isWhatsNewNeeded() && isWhatsNewCollection(action)) {
                  HttpClientNotificationWhatsNewService.getInstance().whatsNewIsNotNeededAnymore();
                }
              }
            }
          });
        }

        @Override
        public @NotNull String getTextFor(@NlsContexts.ListItem String value) {
          // The star is display text only; isWhatsNewCollection strips a leading "*", so a starred
          // value still matches.
          return isWhatsNewCollection(value) && HttpClientNotificationWhatsNewService.getInstance().isWhatsNewNeeded() ? "*" + value : value;
        }

        // Re-reads the collection root, so a file removed since the popup opened yields null and
        // nothing is opened. FileUtil.namesEqual applies the file system's case sensitivity.
        private @Nullable VirtualFile findSelectedFile(@NotNull String name, @NotNull String action) {
          if (isWhatsNewCollection(action)) {
            return HttpClientWhatsNewContentService.getInstance().getWhatsNewFile();
          }

          VirtualFile root = HttpRequestCollectionProvider.COLLECTION.getValue();
          return root != null
                 ? StreamEx.of(root.getChildren()).filter(file -> FileUtil.namesEqual(file.getName(), name)).findAny().orElse(null)
                 : null;
        }
      }
    ) {
      @Override
      protected ListCellRenderer<?> getListElementRenderer() {
        return new PopupListElementRenderer<>(this) {
          @Override
          protected void customizeComponent(JList<?> list, Object value, boolean isSelected) {
            super.customizeComponent(list, value, isSelected);

            Font listFont = UIUtil.getListFont();
            // The bold font follows the same flag and name check as the star prefix in getTextFor.
            myTextLabel.setFont(
              HttpClientNotificationWhatsNewService.getInstance().isWhatsNewNeeded() &&
              value instanceof String s && isWhatsNewCollection(s) ? listFont.deriveFont(Font.BOLD) : listFont
            );
          }
        };
      }
    };
  }

  /**
   * Turns a collection file name like {@code "feature-3415.http"} into a presentable name:
   * the localized name from the bundle if there is one, otherwise the words starting with upper case
   * and dashes replaced by spaces, e.g. {@code "Feature 3415"}.
   */
  public static @NotNull @NlsContexts.ListItem String getCollectionName(@NotNull String fileName) {
    String name = FileUtil.getNameWithoutExtension(fileName);

    // For "feature-3415.http" the name is "feature-3415" and the bundle key looked up is
    // "http.request.collection.feature.3415".
    String presentableName = RestClientBundle.INSTANCE.messageOrNull("http.request.collection." + name.replace("-", "."));
    if (StringUtil.isNotEmpty(presentableName)) {
      return presentableName;
    }

    // Reached when the bundle has no key or the message is empty; the name is capitalized by word
    // and then split on dashes.
    @NlsSafe String fallbackVariant = String.join(" ", StringUtil.wordsToBeginFromUpperCase(name).split("-"));
    return fallbackVariant;
  }

  /**
   * Puts the What's New collection first when it is needed and last otherwise.
   */
  private static class WhatsNewAwareComparator implements Comparator<String> {
    @Override
    public int compare(String file1, String file2) {
      // With the flag set, compare("What's New", "Auth") returns Integer.MIN_VALUE, so What's New
      // sorts first; with it cleared the signs swap and it sorts last.
      if (HttpClientNotificationWhatsNewService.getInstance().isWhatsNewNeeded()) {
        if (isWhatsNewCollection(file1)) {
          return Integer.MIN_VALUE;
        }

        if (isWhatsNewCollection(file2)) {
          return Integer.MAX_VALUE;
        }
      }
      else {
        if (isWhatsNewCollection(file1)) {
          return Integer.MAX_VALUE;
        }
        if (isWhatsNewCollection(file2)) {
          return Integer.MIN_VALUE;
        }
      }


      // Other names use String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
      return file1.compareTo(file2);
    }
  }

  private static boolean isWhatsNewCollection(String collectionName) {
    if (collectionName == null) {
      return false;
    }

    // The name is compared against the localized bundle text, so matching follows the current
    // locale rather than a file name.
    String message = RestClientBundle.message("http.request.collection.whats.new");
    // trimStart removes a single leading "*", matching both the plain and the starred form that
    // getTextFor produces.
    return message.equals(collectionName) || message.equals(StringUtil.trimStart(collectionName, "*"));
  }

  void showErrorBalloon(@Nullable Project project,
                        @NotNull AnActionEvent event,
                        @NotNull @NlsContexts.PopupContent String message) {
    // The error balloon fades after 2000 milliseconds.
    BalloonBuilder builder = JBPopupFactory.getInstance()
      .createHtmlTextBalloonBuilder(message, MessageType.ERROR, null)
      .setFadeoutTime(TimeUnit.SECONDS.toMillis(2));

    if (project != null) {
      // With a project, the balloon's lifetime is tied to that project's history manager, so it is
      // disposed along with that service.
      builder.setDisposable(HttpRequestHistoryManager.getInstance(project));
    }

    builder
      .createBalloon()
      .show(findBestPopupLocation(event), Balloon.Position.below);
  }

  private static @NotNull RelativePoint findBestPopupLocation(@NotNull AnActionEvent event) {
    InputEvent inputEvent = event.getInputEvent();
    // A mouse click on the context toolbar puts the popup at the click point; every other case
    // lets the popup factory guess from the data context.
    if ("ContextToolbar".equals(event.getPlace()) && inputEvent instanceof MouseEvent e) {
      return new RelativePoint(e);
    }

    return JBPopupFactory.getInstance().guessBestPopupLocation(event.getDataContext());
  }
}
