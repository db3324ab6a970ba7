// Stand-in for the host IDE's API: a logger; an error is shown as the IDE's error report, with its attachments.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final String category;

  private Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  /**
   * Prints to standard output only.
   */
  public void error(Throwable t) {
    System.out.println("[IDE error] " + category + ": " + t.getMessage());
    if (t instanceof RuntimeExceptionWithAttachments withAttachments) {
      for (Attachment attachment : withAttachments.getAttachments()) System.out.println(attachment);
    }
  }
}
