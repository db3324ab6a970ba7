// Stand-in for the host IDE's API: listens to template starts.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;

public interface TemplateManagerListener {
  void templateStarted(TemplateState state);
}
