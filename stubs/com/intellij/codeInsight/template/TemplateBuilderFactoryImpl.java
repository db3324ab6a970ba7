// Stand-in for the host IDE's API: makes template builders.
package com.intellij.codeInsight.template;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;

public class TemplateBuilderFactoryImpl {
  public static TemplateBuilderFactoryImpl getInstance() {
    return ApplicationManager.getApplication().getService(TemplateBuilderFactoryImpl.class);
  }

  public TemplateBuilder createTemplateBuilder(PsiElement element) {
    // Ignores the element, unlike the platform factory, which builds over it.
    return new TemplateBuilder();
  }
}
