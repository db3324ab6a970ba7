// Stand-in for the host IDE's API: element types shared by all languages.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface TokenType {
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE");
}
