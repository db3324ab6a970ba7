// Stand-in for the host IDE's API: draws an item of a list popup as a label with the step's text for it.
package com.intellij.ui.popup.list;

import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class PopupListElementRenderer<E> implements ListCellRenderer<E> {
  private final ListPopupImpl popup;
  protected final JLabel myTextLabel = new JLabel();

  public PopupListElementRenderer(ListPopupImpl popup) {
    this.popup = popup;
  }

  @SuppressWarnings("unchecked")
  protected void customizeComponent(JList<?> list, Object value, boolean isSelected) {
    // Selection is ignored; the platform's renderer also sets colors and icons.
    myTextLabel.setText(popup.getListStep().getTextFor(value));
    myTextLabel.setFont(UIUtil.getListFont());
  }

  @Override
  public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus) {
    customizeComponent(list, value, isSelected);
    return myTextLabel;
  }
}
