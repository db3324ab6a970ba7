// Stand-in for the host IDE's API: a step of a popup.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  PopupStep<?> FINAL_CHOICE = null;

  String getTitle();

  PopupStep<?> onChosen(T selectedValue, boolean finalChoice);
}
