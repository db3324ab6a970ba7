// Stand-in for the host IDE's API: the platform's UI texts.
package com.intellij.ui;

import java.text.MessageFormat;
import java.util.Map;

public final class UIBundle {
  private static final Map<String, String> MESSAGES = Map.of("create.new.file.could.not.create.file.error.message", "Could not create file ''{0}''");

  public static String message(String key, Object... params) {
    return MessageFormat.format(MESSAGES.get(key), params);
  }
}
