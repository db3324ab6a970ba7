// Stand-in for the host IDE's API: joins PSI files and their documents.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiDocumentManager {
  private final Project project;

  public PsiDocumentManager(Project project) {
    this.project = project;
  }

  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public Document getDocument(PsiFile file) {
    return FileDocumentManager.getInstance().getDocument(file.getVirtualFile());
  }

  public PsiFile getPsiFile(Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    return file == null ? null : PsiManager.getInstance(project).findFile(file);
  }

  /** PSI edits write their document at once, so nothing is left postponed. */
  public void doPostponedOperationsAndUnblockDocument(Document document) {
  }
}
