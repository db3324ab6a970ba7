// Stand-in for the host IDE's API: editor hints, printed.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;

public class HintManager {
  public static HintManager getInstance() {
    return ApplicationManager.getApplication().getService(HintManager.class);
  }

  public void showErrorHint(Editor editor, String text) {
    System.out.println("[error hint] " + text);
  }
}
