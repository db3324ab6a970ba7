// Stand-in for the host IDE's API: usage statistics of "got it" tooltips; the stand-in records none.
package com.intellij.internal.statistic.collectors.fus.ui;

import com.intellij.openapi.application.ApplicationManager;

public class GotItUsageCollector {
  public static GotItUsageCollector getInstance() {
    return ApplicationManager.getApplication().getService(GotItUsageCollector.class);
  }

  public void logClose(String id, GotItUsageCollectorGroup.CloseType closeType) {
  }
}
