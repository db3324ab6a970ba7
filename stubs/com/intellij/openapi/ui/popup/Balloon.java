// Stand-in for the host IDE's API: a balloon; showing prints its kind and text.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;

public class Balloon implements Disposable {
  private final String text;
  private final Object type;

  public Balloon(String text, Object type) {
    this.text = text;
    this.type = type;
  }

  /**
   * Prints the text instead of showing it, and hide and dispose do nothing.
   */
  public void show(RelativePoint target, Position position) {
    System.out.println("[balloon " + type + "] " + text);
  }

  public void showInCenterOf(JComponent component) {
    show(null, Position.below);
  }

  public void hide(boolean ok) {
  }

  public void revalidate() {
  }

  @Override
  public void dispose() {
  }

  public enum Position { below, above }
}
