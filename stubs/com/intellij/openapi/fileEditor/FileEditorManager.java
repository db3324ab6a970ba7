// Stand-in for the host IDE's API: the open editors of a project and the selected one; opening a file selects it and prints its path.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

public class FileEditorManager {
  private final Project project;
  private final Map<VirtualFile, TextEditor> editors = new HashMap<>();
  private VirtualFile selected;

  public FileEditorManager(Project project) {
    this.project = project;
  }

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  /**
   * Ignores focusEditor and never closes editors; opening always selects the file.
   */
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    TextEditor editor = editors.computeIfAbsent(file, f -> new TextEditor(f, new Editor(project, FileDocumentManager.getInstance().getDocument(f))));
    if (!file.equals(selected)) System.out.println("[editor] " + file.getPresentableUrl());
    selected = file;
    return new FileEditor[]{editor};
  }

  public VirtualFile[] getSelectedFiles() {
    return selected == null ? new VirtualFile[0] : new VirtualFile[]{selected};
  }

  public Editor getSelectedTextEditor() {
    return selected == null ? null : editors.get(selected).getEditor();
  }
}
