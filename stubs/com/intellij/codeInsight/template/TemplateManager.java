// Stand-in for the host IDE's API: starts live templates in editors.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public class TemplateManager {
  public static final Topic<TemplateManagerListener> TEMPLATE_STARTED_TOPIC = new Topic<>("TEMPLATE_STARTED", TemplateManagerListener.class);
  private final Project project;

  public TemplateManager(Project project) {
    this.project = project;
  }

  public static TemplateManager getInstance(Project project) {
    return project.getService(TemplateManager.class);
  }

  public void startTemplate(Editor editor, Template template) {
    startTemplate(editor, template, null);
  }

  public void startTemplate(Editor editor, Template template, TemplateEditingAdapter listener) {
    // Finishes the template at once, unlike the platform, which waits for the user's edits.
    new TemplateState(editor, template).play(project, listener);
  }
}
