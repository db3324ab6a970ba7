// Stand-in for the host IDE's API: the application, holder of application services.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

public final class ApplicationManager {
  private static final ComponentManager APPLICATION = new ComponentManager();

  public static ComponentManager getApplication() {
    return APPLICATION;
  }
}
