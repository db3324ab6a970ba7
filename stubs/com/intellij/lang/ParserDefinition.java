// Stand-in for the host IDE's API: a language's parser, registered for it in plugin.xml.
package com.intellij.lang;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;

public interface ParserDefinition {
  PsiFile createFile(FileViewProvider viewProvider);
}
