// Stand-in for the host IDE's API: builds a balloon.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.MessageType;

public class BalloonBuilder {
  private final String text;
  private final MessageType type;

  public BalloonBuilder(String text, MessageType type) {
    this.text = text;
    this.type = type;
  }

  /**
   * This is ignored here, where IntelliJ fades the balloon out after this time.
   */
  public BalloonBuilder setFadeoutTime(long fadeoutTime) {
    return this;
  }

  public BalloonBuilder setDisposable(Disposable parent) {
    return this;
  }

  public Balloon createBalloon() {
    return new Balloon(text, type);
  }
}
