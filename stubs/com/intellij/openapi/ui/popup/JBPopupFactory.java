// Stand-in for the host IDE's API: makes popups and balloons.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.popup.list.ListPopupImpl;

import java.awt.Point;
import javax.swing.event.HyperlinkListener;

public class JBPopupFactory {
  public static JBPopupFactory getInstance() {
    return ApplicationManager.getApplication().getService(JBPopupFactory.class);
  }

  public ListPopup createListPopup(BaseListPopupStep<?> step) {
    return new ListPopupImpl(null, step);
  }

  public BalloonBuilder createHtmlTextBalloonBuilder(String htmlContent, MessageType messageType, HyperlinkListener listener) {
    return new BalloonBuilder(htmlContent, messageType);
  }

  /**
   * Always gives a null component at (0, 0), where IntelliJ places the popup at the caret or the
   * focused component.
   */
  public RelativePoint guessBestPopupLocation(DataContext dataContext) {
    return new RelativePoint(null, new Point());
  }
}
