// Stand-in for the host IDE's API: the file templates; an internal one is fileTemplates/internal/NAME.ft, registered in plugin.xml.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class FileTemplateManager {
  public static final Set<String> INTERNAL_TEMPLATES = new HashSet<>();

  public static FileTemplateManager getInstance(Project project) {
    return project.getService(FileTemplateManager.class);
  }

  public FileTemplate getInternalTemplate(String name) {
    // Reads only the bundled resource, while the platform gives the user's edited copy when there
    // is one.
    try (InputStream stream = INTERNAL_TEMPLATES.contains(name) ? getClass().getResourceAsStream("/fileTemplates/internal/" + name + ".ft") : null) {
      if (stream == null) throw new IllegalStateException("Template not found: " + name);
      return new FileTemplate(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new IllegalStateException("Template not readable: " + name, e);
    }
  }
}
