// Stand-in for the host IDE's API: the usage statistics group of "got it" tooltips.
package com.intellij.internal.statistic.collectors.fus.ui;

public final class GotItUsageCollectorGroup {
  public enum CloseType { AncestorRemoved }
}
