// Stand-in for the host IDE's API: a pointer that finds its element again after the file was parsed anew: the element of its class at its offset.
package com.intellij.psi;

public class SmartPsiElementPointer<E extends PsiElement> {
  private final E element;
  private final PsiFile file;
  private final int offset;

  SmartPsiElementPointer(E element) {
    this.element = element;
    this.file = element.getContainingFile();
    // The offset never moves, so edits before the element give the wrong element or null, unlike
    // the platform's pointers.
    this.offset = element.getTextOffset();
  }

  public E getElement() {
    return element.isValid() ? element : file == null ? null : find(file);
  }

  @SuppressWarnings("unchecked")
  private E find(PsiElement root) {
    for (PsiElement child : root.getChildren()) {
      if (child.getClass() == element.getClass() && child.getTextOffset() == offset) return (E)child;
      E found = find(child);
      if (found != null) return found;
    }
    return null;
  }
}
