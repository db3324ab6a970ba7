/*
 * Data context keys by which the HTTP client passes toolbar components, default environment names
 * and a listener for the chosen environment name to its actions.
 */
package com.intellij.httpClient.http.request;

import com.intellij.openapi.actionSystem.DataKey;

import java.util.function.Consumer;
import javax.swing.JComponent;

public final class HttpClientDataKeys {
  public static final DataKey<JComponent> ADD_REQUEST_TOOLBAR_HYPERLINK_LABEL = DataKey.create("HttpClient.AddRequestToolbarHyperlinkLabel");
  public static final DataKey<JComponent> EXAMPLES_TOOLBAR_HYPERLINK_LABEL = DataKey.create("HttpClient.ExamplesToolbarHyperlinkLabel");
  public static final DataKey<String> ENV_VARIABLE_DEFAULT_NAME = DataKey.create("HttpClient.EnvVariableDefaultName");
  public static final DataKey<String> ENV_DEFAULT_NAME = DataKey.create("HttpClient.EnvDefaultName");
  /**
   * The new environment file actions pass the name of the environment they add to this listener,
   * such as dev.
   */
  public static final DataKey<Consumer<String>> ENV_NAME_CHOSEN_LISTENER = DataKey.create("HttpClient.EnvNameChosenListener");
}
