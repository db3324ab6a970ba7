// Stand-in for the host IDE's API: a list popup; shown, it prints its title and items as drawn, then waits for a choice.
package com.intellij.ui.popup.list;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ListPopupImpl implements ListPopup {
  private static ListPopupImpl showing;
  private final BaseListPopupStep step;

  public ListPopupImpl(Project project, BaseListPopupStep<?> step) {
    this.step = step;
  }

  /** The popup that is showing, if any. */
  public static ListPopupImpl getShowing() {
    return showing;
  }

  public BaseListPopupStep getListStep() {
    return step;
  }

  protected ListCellRenderer<?> getListElementRenderer() {
    return new PopupListElementRenderer<>(this);
  }

  @Override
  public void showUnderneathOf(Component component) {
    show();
  }

  @Override
  public void showInBestPositionFor(Editor editor) {
    show();
  }

  @Override
  public void show(RelativePoint point) {
    show();
  }

  private void show() {
    showing = this;
    System.out.println("[popup] " + step.getTitle());
    ListCellRenderer renderer = getListElementRenderer();
    for (Object value : step.getValues()) {
      if (step.getSeparatorAbove(value) != null) System.out.println("  --------");
      JLabel label = (JLabel)renderer.getListCellRendererComponent(null, value, 0, false, false);
      System.out.println("  " + label.getText() + (label.getFont().isBold() ? " (bold)" : ""));
    }
  }

  /** Picks the item shown with this text (or with this value), closes the popup and runs the final step. */
  public void choose(String item) {
    Object value = step.getValues().stream().filter(v -> step.getTextFor(v).equals(item) || v.toString().equals(item)).findFirst().orElse(null);
    if (value == null) {
      System.out.println("[popup] no item " + item);
      return;
    }
    showing = null;
    // The returned step is ignored; the platform opens it as a submenu unless it is FINAL_CHOICE.
    step.onChosen(value, true);
    if (step.getFinalRunnable() != null) step.getFinalRunnable().run();
  }
}
