// Stand-in for the host IDE's API: the scrolling of an editor; the stand-in editor shows all of its text and never scrolls.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.VisibleAreaListener;

import java.awt.Rectangle;

public class ScrollingModel {
  public Rectangle getVisibleArea() {
    return new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * The listener is never registered.
   */
  public void addVisibleAreaListener(VisibleAreaListener listener, Disposable parent) {
  }
}
