// Stand-in for the host IDE's API: UI helpers.
package com.intellij.util.ui;

import java.awt.Font;

public final class UIUtil {
  public static Font getListFont() {
    // A fixed font; the platform returns the current look and feel's list font.
    return new Font(Font.DIALOG, Font.PLAIN, 13);
  }
}
