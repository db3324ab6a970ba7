// Stand-in for the host IDE's API: a JSON value.
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class JsonValue extends PsiElement {
  public JsonValue(IElementType type, String leafText) {
    super(type, leafText);
  }
}
