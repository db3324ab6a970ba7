// Stand-in for the host IDE's API: a list popup.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.editor.Editor;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;

public interface ListPopup {
  void showUnderneathOf(Component component);

  void showInBestPositionFor(Editor editor);

  void show(RelativePoint point);
}
