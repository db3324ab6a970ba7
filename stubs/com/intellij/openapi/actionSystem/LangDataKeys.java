// Stand-in for the host IDE's API: the language data keys.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.IdeView;

public class LangDataKeys {
  public static final DataKey<IdeView> IDE_VIEW = DataKey.create("IDEView");
}
