// Stand-in for the host IDE's API: reformats a file; the stand-in leaves the layout as it is.
package com.intellij.codeInsight.actions;

import com.intellij.psi.PsiFile;

public class ReformatCodeProcessor {
  public ReformatCodeProcessor(PsiFile file, boolean processChangedTextOnly) {
  }

  public void run() {
  }
}
