// Stand-in for the host IDE's API: text helpers.
package com.intellij.openapi.util.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }

  public static String trimStart(String s, String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  public static int parseInt(String s, int defaultValue) {
    try {
      return Integer.parseInt(s);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** Puts each word, a run of letters and digits, in upper case at its start. */
  public static String wordsToBeginFromUpperCase(String s) {
    Matcher word = Pattern.compile("[\\p{L}\\d]+").matcher(s);
    StringBuilder result = new StringBuilder();
    while (word.find()) word.appendReplacement(result, Character.toUpperCase(word.group().charAt(0)) + word.group().substring(1));
    return word.appendTail(result).toString();
  }
}
