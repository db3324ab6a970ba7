// Stand-in for the host IDE's API: the JSON plug-in's parser; error tolerant, it keeps whitespace and punctuation in the tree as leaves.
package com.intellij.json;

import com.intellij.json.psi.JsonBooleanLiteral;
import com.intellij.json.psi.JsonLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

/**
 * Builds the JSON tree by scanning characters directly, unlike the JSON plug-in, whose parser
 * reads lexer tokens through a PsiBuilder. Here any bare word other than true and false, null and
 * numbers included, becomes a plain JsonLiteral, and an array becomes a plain JsonValue, where the
 * plug-in makes JsonNullLiteral, JsonNumberLiteral and JsonArray elements.
 */
public final class JsonParser {
  public static final IElementType OBJECT = new IElementType("OBJECT");
  public static final IElementType ARRAY = new IElementType("ARRAY");
  public static final IElementType PROPERTY = new IElementType("PROPERTY");
  public static final IElementType LITERAL = new IElementType("LITERAL");
  public static final IElementType COMMA = new IElementType("COMMA");
  public static final IElementType COLON = new IElementType("COLON");
  public static final IElementType BRACE = new IElementType("BRACE");
  public static final IElementType BAD_CHARACTER = new IElementType("BAD_CHARACTER");
  private final String text;
  private int pos;

  private JsonParser(String text) {
    this.text = text;
  }

  /** Parses the text into children of the element. */
  public static void parse(PsiElement into, String text) {
    JsonParser parser = new JsonParser(text);
    while (parser.pos < text.length()) {
      if (!parser.value(into) && parser.pos < text.length()) parser.token(into, BAD_CHARACTER);
    }
  }

  private char peek() {
    return pos < text.length() ? text.charAt(pos) : 0;
  }

  private void token(PsiElement parent, IElementType type) {
    parent.adopt(new PsiElement(type, String.valueOf(text.charAt(pos++))));
  }

  private void space(PsiElement parent) {
    int start = pos;
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    if (pos > start) parent.adopt(new PsiElement(TokenType.WHITE_SPACE, text.substring(start, pos)));
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '-' || c == '+' || c == '.' || c == '_';
  }

  /** Parses one value after whitespace; false when none starts there. */
  private boolean value(PsiElement parent) {
    space(parent);
    char c = peek();
    int start = pos;
    if (c == '{' || c == '[') {
      PsiElement container = parent.adopt(c == '{' ? new JsonObject() : new JsonValue(ARRAY, null));
      token(container, BRACE);
      members(container, c == '{');
    }
    else if (c == '"') {
      pos++;
      while (pos < text.length() && text.charAt(pos) != '"' && text.charAt(pos) != '\n') pos += text.charAt(pos) == '\\' ? 2 : 1;
      pos = Math.min(peek() == '"' ? pos + 1 : pos, text.length());
      parent.adopt(new JsonStringLiteral(text.substring(start, pos)));
    }
    else if (isWordChar(c)) {
      while (isWordChar(peek())) pos++;
      String word = text.substring(start, pos);
      parent.adopt(word.equals("true") || word.equals("false") ? new JsonBooleanLiteral(word) : new JsonLiteral(LITERAL, word));
    }
    else {
      return false;
    }
    return true;
  }

  private void members(PsiElement container, boolean isObject) {
    while (true) {
      space(container);
      char c = peek();
      if (c == 0) return;
      if (c == (isObject ? '}' : ']')) {
        token(container, BRACE);
        return;
      }
      if (c == ',') {
        token(container, COMMA);
      }
      else if (isObject && (c == '"' || isWordChar(c))) {
        JsonProperty property = container.adopt(new JsonProperty());
        value(property);
        space(property);
        if (peek() == ':') {
          token(property, COLON);
          value(property);
        }
      }
      else if (isObject || !value(container)) {
        token(container, BAD_CHARACTER);
      }
    }
  }
}
