// Stand-in for the host IDE's API: listens to the editing of a started template.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;

public class TemplateEditingAdapter {
  public void currentVariableChanged(TemplateState templateState, Template template, int oldIndex, int newIndex) {
  }

  public void templateFinished(Template template, boolean brokenOff) {
  }
}
