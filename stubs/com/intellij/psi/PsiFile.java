// Stand-in for the host IDE's API: the parsed tree of one file, parsed again from its document whenever the text changed.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public class PsiFile extends PsiElement {
  private final FileViewProvider viewProvider;
  private long parsedStamp = -1;

  public PsiFile(FileViewProvider viewProvider) {
    super(null, null);
    this.viewProvider = viewProvider;
  }

  /** Builds the tree of the text with adopt(); a plain text file is one leaf. */
  protected void parse(String text) {
    adopt(new PsiElement(null, text));
  }

  @Override
  List<PsiElement> kids() {
    List<PsiElement> children = super.kids();
    Document document = FileDocumentManager.getInstance().getDocument(getVirtualFile());
    // Any text change rebuilds the whole tree, so every old element turns invalid; the platform
    // reparses incrementally.
    if (document != null && document.getModificationStamp() != parsedStamp) {
      children.forEach(child -> child.parent = null);
      children.clear();
      parsedStamp = document.getModificationStamp();
      parse(document.getText());
    }
    return children;
  }

  void textInserted(int offset, String text) {
    Document document = FileDocumentManager.getInstance().getDocument(getVirtualFile());
    document.insertString(offset, text);
    parsedStamp = document.getModificationStamp();
  }

  public VirtualFile getVirtualFile() {
    return viewProvider.getVirtualFile();
  }

  @Override
  public Project getProject() {
    return viewProvider.getManager().getProject();
  }

  public PsiDirectory getContainingDirectory() {
    VirtualFile parent = getVirtualFile().getParent();
    return parent == null ? null : viewProvider.getManager().findDirectory(parent);
  }
}
