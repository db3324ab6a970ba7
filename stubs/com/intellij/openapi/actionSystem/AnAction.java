// Stand-in for the host IDE's API: an action.
package com.intellij.openapi.actionSystem;

import java.util.function.Supplier;
import javax.swing.Icon;

public abstract class AnAction {
  private final Presentation templatePresentation = new Presentation();

  protected AnAction() {
  }

  protected AnAction(Supplier<String> text) {
  }

  protected AnAction(Supplier<String> text, Supplier<String> description, Icon icon) {
  }

  public Presentation getTemplatePresentation() {
    return templatePresentation;
  }

  /**
   * This is false even for DumbAware subclasses, which IntelliJ reports as dumb aware.
   */
  public boolean isDumbAware() {
    return false;
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}
