// Stand-in for the host IDE's API: a view of directories, such as the project view.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;

public interface IdeView {
  PsiDirectory[] getDirectories();
}
