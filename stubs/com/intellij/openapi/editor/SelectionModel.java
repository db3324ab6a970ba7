// Stand-in for the host IDE's API: the selection of an editor; the stand-in editor never selects text.
package com.intellij.openapi.editor;

public class SelectionModel {
  public void removeSelection() {
  }
}
