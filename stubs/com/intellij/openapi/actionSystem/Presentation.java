// Stand-in for the host IDE's API: how an action looks; the stand-in IDE draws no actions.
package com.intellij.openapi.actionSystem;

import java.util.function.Supplier;
import javax.swing.Icon;

public class Presentation {
  public void setDescription(Supplier<String> description) {
  }

  public void setIcon(Icon icon) {
  }
}
