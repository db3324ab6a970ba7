// Stand-in for the host IDE's API: a live template: text with $VARIABLE$ places, and its variables.
package com.intellij.codeInsight.template

import com.intellij.codeInsight.template.impl.Variable

abstract class Template protected constructor(val key: String, val string: String, val groupName: String) {
  val variables: MutableList<Variable> = ArrayList()

  fun addVariable(name: String, expression: String, defaultValue: String, isAlwaysStopAt: Boolean) {
    variables.add(Variable(name, expression, defaultValue, isAlwaysStopAt))
  }
}
