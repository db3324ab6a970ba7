/*
 * Looks up the plug-in's UI texts in the messages.RestClientBundle resource bundle and fills in
 * their parameters.
 */
package com.intellij.httpClient.execution

import org.jetbrains.annotations.PropertyKey
import java.text.MessageFormat
import java.util.ResourceBundle
import java.util.function.Supplier

private const val BUNDLE = "messages.RestClientBundle"

object RestClientBundle {
  private val bundle: ResourceBundle = ResourceBundle.getBundle(BUNDLE)

  /** Texts with parameters are MessageFormat patterns; texts without are taken as they are. */
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String {
    val text = bundle.getString(key)
    // Without parameters no formatting is done, so a text containing apostrophes or braces comes
    // back unchanged.
    return if (params.isEmpty()) text else MessageFormat.format(text, *params)
  }

  @JvmStatic
  fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<String> = Supplier { message(key, *params) }

  /**
   * Checks the key first, since getString throws for a key the bundle lacks.
   */
  fun messageOrNull(key: String, vararg params: Any): String? = if (bundle.containsKey(key)) message(key, *params) else null
}
