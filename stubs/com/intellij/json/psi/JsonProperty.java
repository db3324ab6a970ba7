// Stand-in for the host IDE's API: a property of a JSON object: its name, a colon and its value.
package com.intellij.json.psi;

import com.intellij.json.JsonParser;
import com.intellij.psi.PsiElement;

public class JsonProperty extends PsiElement {
  public JsonProperty() {
    super(JsonParser.PROPERTY, null);
  }

  public String getName() {
    PsiElement name = getFirstChild();
    return name instanceof JsonStringLiteral literal ? literal.getValue() : name.getText();
  }

  public JsonValue getValue() {
    boolean afterColon = false;
    for (PsiElement child : getChildren()) {
      if (child.elementType() == JsonParser.COLON) afterColon = true;
      else if (afterColon && child instanceof JsonValue value) return value;
    }
    return null;
  }
}
