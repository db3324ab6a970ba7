// Stand-in for the host IDE's API: a JSON file.
package com.intellij.json.psi;

import com.intellij.json.JsonParser;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class JsonFile extends PsiFile {
  public JsonFile(FileViewProvider viewProvider) {
    super(viewProvider);
  }

  @Override
  protected void parse(String text) {
    JsonParser.parse(this, text);
  }

  public JsonValue getTopLevelValue() {
    for (PsiElement child : getChildren()) {
      if (child instanceof JsonValue value) return value;
    }
    return null;
  }
}
