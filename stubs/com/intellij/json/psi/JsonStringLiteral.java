// Stand-in for the host IDE's API: a JSON string literal.
package com.intellij.json.psi;

import com.intellij.json.JsonParser;

public class JsonStringLiteral extends JsonLiteral {
  public JsonStringLiteral(String text) {
    super(JsonParser.LITERAL, text);
  }

  /** The text without its quotes, escapes resolved. */
  public String getValue() {
    String text = getText();
    String body = text.substring(1, text.length() > 1 && text.endsWith("\"") ? text.length() - 1 : text.length());
    StringBuilder value = new StringBuilder();
    for (int i = 0; i < body.length(); i++) {
      char c = body.charAt(i);
      if (c == '\\' && i + 1 < body.length()) {
        c = body.charAt(++i);
        switch (c) {
          case 'n' -> c = '\n';
          case 't' -> c = '\t';
          case 'r' -> c = '\r';
          case 'u' -> {
            c = (char)Integer.parseInt(body.substring(i + 1, Math.min(i + 5, body.length())), 16);
            i += 4;
          }
          // Any other escape keeps just its letter, so \b gives b, where the plug-in gives a
          // backspace.
          default -> { }
        }
      }
      value.append(c);
    }
    return value.toString();
  }
}
