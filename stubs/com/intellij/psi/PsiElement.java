// Stand-in for the host IDE's API: a node of a file's parsed tree: a leaf holds text, any other node its children.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class PsiElement {
  private final IElementType type;
  private final String leafText;
  private final List<PsiElement> children = new ArrayList<>();
  PsiElement parent;

  public PsiElement(IElementType type, String leafText) {
    this.type = type;
    this.leafText = leafText;
  }

  public IElementType elementType() {
    return type;
  }

  /** Appends a child while a parser builds the tree. */
  public <T extends PsiElement> T adopt(T child) {
    child.parent = this;
    children.add(child);
    return child;
  }

  List<PsiElement> kids() {
    return children;
  }

  public String getText() {
    if (leafText != null) return leafText;
    StringBuilder text = new StringBuilder();
    for (PsiElement child : kids()) text.append(child.getText());
    return text.toString();
  }

  public int getTextLength() {
    return getText().length();
  }

  public int getTextOffset() {
    if (parent == null) return 0;
    int offset = parent.getTextOffset();
    for (PsiElement sibling : parent.kids()) {
      if (sibling == this) break;
      offset += sibling.getTextLength();
    }
    return offset;
  }

  public TextRange getTextRange() {
    int start = getTextOffset();
    return new TextRange(start, start + getTextLength());
  }

  public PsiElement getParent() {
    return parent;
  }

  public PsiElement[] getChildren() {
    return kids().toArray(new PsiElement[0]);
  }

  public PsiElement getFirstChild() {
    return kids().isEmpty() ? null : kids().get(0);
  }

  public PsiElement getLastChild() {
    return kids().isEmpty() ? null : kids().get(kids().size() - 1);
  }

  public PsiElement getPrevSibling() {
    int index = parent == null ? 0 : parent.kids().indexOf(this);
    return index > 0 ? parent.kids().get(index - 1) : null;
  }

  public PsiFile getContainingFile() {
    PsiElement root = this;
    while (root.parent != null) root = root.parent;
    return root instanceof PsiFile file ? file : null;
  }

  public Project getProject() {
    return getContainingFile().getProject();
  }

  /** False once the file was parsed again from changed text. */
  public boolean isValid() {
    PsiFile file = getContainingFile();
    if (file == null) return false;
    file.kids();
    return getContainingFile() == file;
  }

  /**
   * No write-action check here; the platform requires one for PSI changes.
   */
  public PsiElement add(PsiElement element) {
    return addBefore(element, null);
  }

  /** Puts the element into the tree before the anchor (at the end for none) and writes its text into the document. */
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    // Inserts the given element itself and returns it; the platform inserts a copy and returns
    // that.
    int offset = anchor != null ? anchor.getTextOffset() : getTextOffset() + getTextLength();
    kids().add(anchor != null ? kids().indexOf(anchor) : kids().size(), element);
    element.parent = this;
    PsiFile file = getContainingFile();
    if (file != null) file.textInserted(offset, element.getText());
    return element;
  }
}
