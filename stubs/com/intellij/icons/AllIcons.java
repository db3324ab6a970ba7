// Stand-in for the host IDE's API: the platform icons, blank placeholders here.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  public static final class General {
    public static final Icon Add = new ImageIcon();
  }

  public static final class FileTypes {
    public static final Icon Json = new ImageIcon();
  }
}
