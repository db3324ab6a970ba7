// Stand-in for the host IDE's API: stored settings of the application or of a project, kept while it runs.
package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesComponent {
  private final Map<String, String> values = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() {
    return ApplicationManager.getApplication().getService(PropertiesComponent.class);
  }

  public static PropertiesComponent getInstance(Project project) {
    return project.getService(PropertiesComponent.class);
  }

  public String getValue(String name) {
    return values.get(name);
  }

  public void setValue(String name, String value) {
    if (value == null) values.remove(name);
    else values.put(name, value);
  }

  public boolean getBoolean(String name) {
    return Boolean.parseBoolean(values.get(name));
  }
}
