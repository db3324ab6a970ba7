// Stand-in for the host IDE's API: a JSON literal: a number, null, or a kind below.
package com.intellij.json.psi;

import com.intellij.psi.tree.IElementType;

public class JsonLiteral extends JsonValue {
  public JsonLiteral(IElementType type, String text) {
    super(type, text);
  }
}
