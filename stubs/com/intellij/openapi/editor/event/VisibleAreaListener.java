// Stand-in for the host IDE's API: listens to scrolling.
package com.intellij.openapi.editor.event;

public interface VisibleAreaListener {
  void visibleAreaChanged(VisibleAreaEvent e);
}
