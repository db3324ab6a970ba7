// Stand-in for the host IDE's API: creates a file from a file template.
package com.intellij.ide.actions;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CreateFileFromTemplateAction {
  /** Writes the file and opens it, where the template's $VAR$ places play as a live template with the given default values. */
  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir, String defaultTemplateProperty,
                                               boolean openFile, Map<String, String> liveTemplateDefaultValues) {
    // defaultTemplateProperty is ignored and the text does not go through Velocity, unlike the
    // platform, which fills in the template's properties.
    Project project = dir.getProject();
    VirtualFile file = new VirtualFile(dir.getVirtualFile().toNioPath().resolve(name));
    try {
      Files.writeString(file.toNioPath(), "");
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    TemplateImpl liveTemplate = new TemplateImpl(name, template.getText(), "");
    Set<String> names = new LinkedHashSet<>();
    Matcher matcher = Pattern.compile("\\$(\\w+)\\$").matcher(template.getText());
    while (matcher.find()) if (!matcher.group(1).equals("END")) names.add(matcher.group(1));
    for (String variable : names) {
      String value = liveTemplateDefaultValues.get(variable);
      liveTemplate.addVariable(variable, "", value == null ? "" : '"' + value + '"', true);
    }
    // Opens the file even when openFile is false and passes the flag only as focus, while the
    // platform leaves the file closed in that case.
    TextEditor editor = (TextEditor)FileEditorManager.getInstance(project).openFile(file, openFile)[0];
    TemplateManager.getInstance(project).startTemplate(editor.getEditor(), liveTemplate);
    return PsiManager.getInstance(project).findFile(file);
  }
}
