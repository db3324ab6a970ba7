// Stand-in for the host IDE's API: PSI tree helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;

public final class PsiTreeUtil {
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The nearest sibling before the element that is not whitespace. */
  public static PsiElement skipWhitespacesBackward(PsiElement element) {
    // Skips only WHITE_SPACE-typed siblings; the platform skips any PsiWhiteSpace.
    PsiElement e = element == null ? null : element.getPrevSibling();
    while (e != null && e.elementType() == TokenType.WHITE_SPACE) e = e.getPrevSibling();
    return e;
  }
}
