// Stand-in for the host IDE's API: a live template.
package com.intellij.codeInsight.template.impl

import com.intellij.codeInsight.template.Template

class TemplateImpl(key: String, string: String, group: String) : Template(key, string, group) {
  fun copy() = TemplateImpl(key, string, groupName).also { copy ->
    variables.forEach { copy.addVariable(it.name, it.expressionString, it.defaultValueString, it.isAlwaysStopAt) }
  }
}
