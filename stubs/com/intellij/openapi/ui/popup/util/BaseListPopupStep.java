// Stand-in for the host IDE's API: the step of a list popup: its title, values and what choosing one does.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;

import java.util.Arrays;
import java.util.List;

public class BaseListPopupStep<T> implements PopupStep<T> {
  private final String title;
  private final List<T> values;
  private Runnable finalRunnable;

  public BaseListPopupStep(String title, List<? extends T> values) {
    this.title = title;
    this.values = List.copyOf(values);
  }

  @SafeVarargs
  public BaseListPopupStep(String title, T... values) {
    this(title, Arrays.asList(values));
  }

  @Override
  public String getTitle() {
    return title;
  }

  public List<T> getValues() {
    return values;
  }

  public String getTextFor(T value) {
    return value.toString();
  }

  public ListSeparator getSeparatorAbove(T value) {
    return null;
  }

  @Override
  public PopupStep<?> onChosen(T selectedValue, boolean finalChoice) {
    return FINAL_CHOICE;
  }

  /** Runs the work once the popup has closed. */
  public PopupStep<?> doFinalStep(Runnable runnable) {
    finalRunnable = runnable;
    return FINAL_CHOICE;
  }

  public Runnable getFinalRunnable() {
    return finalRunnable;
  }
}
