// Stand-in for the host IDE's API: a point relative to a component.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class RelativePoint {
  /**
   * Arguments ignored; the platform's RelativePoint keeps them for positioning.
   */
  public RelativePoint(Component component, Point point) {
  }

  public RelativePoint(MouseEvent event) {
  }
}
