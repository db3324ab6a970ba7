// Stand-in for the host IDE's API: a started template, played as a person accepting every proposal would.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TemplateManagerListener;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateState {
  /** The one expression the stand-in evaluates besides quoted literals: a comma unless the text before the caret ends with '{', '[' or ','. */
  private static final String COMMA_IF_NOT_FIRST = "commaIfNotFirst()";
  private final Editor editor;
  private final Template template;
  private final Map<String, String> values = new HashMap<>();
  private final List<TemplateEditingAdapter> listeners = new ArrayList<>();

  public TemplateState(Editor editor, Template template) {
    this.editor = editor;
    this.template = template;
  }

  public Editor getEditor() {
    return editor;
  }

  public void addTemplateStateListener(TemplateEditingAdapter listener) {
    listeners.add(listener);
  }

  public TextResult getVariableValue(String name) {
    String value = values.get(name);
    return value == null ? null : new TextResult(value);
  }

  /** Inserts the text at the caret with each variable's value, then leaves each variable it stops at and finishes. */
  public void play(Project project, TemplateEditingAdapter listener) {
    Document document = editor.getDocument();
    int start = editor.getCaretModel().getOffset();
    String before = document.getText().substring(0, start).strip();
    // Values are fixed once, before insertion, unlike the platform, which evaluates each
    // expression in place and lets the user change it. Here any expression other than
    // commaIfNotFirst() or a quoted literal gives the variable's name.
    for (Variable variable : template.getVariables()) values.put(variable.getName(), evaluate(variable, before));
    StringBuilder text = new StringBuilder();
    int end = -1;
    int last = 0;
    Matcher matcher = Pattern.compile("\\$(\\w*)\\$").matcher(template.getString());
    while (matcher.find()) {
      text.append(template.getString(), last, matcher.start());
      String name = matcher.group(1);
      if (name.equals("END")) end = text.length();
      else if (name.isEmpty()) text.append('$');
      else text.append(values.getOrDefault(name, ""));
      last = matcher.end();
    }
    text.append(template.getString().substring(last));
    document.insertString(start, text);
    editor.getCaretModel().moveToOffset(start + (end < 0 ? text.length() : end));
    if (listener != null) listeners.add(listener);
    for (TemplateManagerListener started : project.getMessageBus().listeners(TemplateManager.TEMPLATE_STARTED_TOPIC)) started.templateStarted(this);
    List<Variable> variables = template.getVariables();
    List<Integer> stops = new ArrayList<>();
    for (int i = 0; i < variables.size(); i++) if (variables.get(i).isAlwaysStopAt()) stops.add(i);
    // Moves through every stop without waiting for input, unlike the platform, where the user
    // moves between them.
    for (int k = 0; k < stops.size(); k++) {
      for (TemplateEditingAdapter l : List.copyOf(listeners)) l.currentVariableChanged(this, template, stops.get(k), k + 1 < stops.size() ? stops.get(k + 1) : -1);
    }
    for (TemplateEditingAdapter l : List.copyOf(listeners)) l.templateFinished(template, false);
  }

  private static String evaluate(Variable variable, String textBefore) {
    if (COMMA_IF_NOT_FIRST.equals(variable.getExpressionString())) {
      return textBefore.isEmpty() || "{[,".indexOf(textBefore.charAt(textBefore.length() - 1)) >= 0 ? "" : ",";
    }
    for (String literal : new String[]{variable.getExpressionString(), variable.getDefaultValueString()}) {
      if (literal != null && literal.length() > 1 && literal.startsWith("\"") && literal.endsWith("\"")) return literal.substring(1, literal.length() - 1);
    }
    return variable.getName();
  }
}
