// Stand-in for the host IDE's API: message dialogs, printed.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

public final class Messages {
  public static void showErrorDialog(Project project, String message, String title) {
    System.out.println("[error dialog] " + title + ": " + message);
  }
}
