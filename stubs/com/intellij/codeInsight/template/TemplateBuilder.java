// Stand-in for the host IDE's API: builds an inline template over elements already in a file.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class TemplateBuilder {
  private PsiElement element;
  private TextRange range;
  private String value;

  public void replaceElement(PsiElement element, TextRange rangeWithinElement, String replacement) {
    // Keeps only the last replacement; the IDE's builder keeps all of them.
    this.element = element;
    this.range = rangeWithinElement;
    this.value = replacement;
  }

  /** Replaces the range with a variable whose proposal is the replacement, and starts it there. */
  public void run(Editor editor, boolean inline) {
    int start = element.getTextOffset() + range.getStartOffset();
    editor.getDocument().replaceString(start, element.getTextOffset() + range.getEndOffset(), "");
    editor.getCaretModel().moveToOffset(start);
    TemplateImpl template = new TemplateImpl("", "$VALUE$", "");
    template.addVariable("VALUE", "", '"' + value + '"', true);
    TemplateManager.getInstance(editor.getProject()).startTemplate(editor, template);
  }
}
