// Stand-in for the host IDE's API: makes JSON elements from text, to be added to a file.
package com.intellij.json.psi;

import com.intellij.json.JsonParser;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class JsonElementGenerator {
  public JsonElementGenerator(Project project) {
  }

  private static PsiElement create(String text) {
    PsiElement holder = new PsiElement(null, null);
    JsonParser.parse(holder, text);
    return holder.getFirstChild();
  }

  public JsonObject createObject(String content) {
    return (JsonObject)create("{" + content + "}");
  }

  /**
   * Escapes only backslashes and quotes, while the plug-in also escapes control characters such as
   * line breaks.
   */
  public JsonStringLiteral createStringLiteral(String unescapedContent) {
    return (JsonStringLiteral)create('"' + unescapedContent.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
  }

  public JsonProperty createProperty(String name, String value) {
    return ((JsonObject)create("{\"" + name + "\": " + value + "}")).getPropertyList().get(0);
  }

  public PsiElement createComma() {
    return new PsiElement(JsonParser.COMMA, ",");
  }
}
