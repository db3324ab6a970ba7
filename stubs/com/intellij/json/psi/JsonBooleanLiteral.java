// Stand-in for the host IDE's API: a JSON boolean literal.
package com.intellij.json.psi;

import com.intellij.json.JsonParser;

public class JsonBooleanLiteral extends JsonLiteral {
  public JsonBooleanLiteral(String text) {
    super(JsonParser.LITERAL, text);
  }

  public boolean getValue() {
    return getText().equals("true");
  }
}
