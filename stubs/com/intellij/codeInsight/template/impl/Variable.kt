// Stand-in for the host IDE's API: a live template variable: its expression, default value and whether the template stops at it.
package com.intellij.codeInsight.template.impl

class Variable(val name: String, var expressionString: String, val defaultValueString: String, var isAlwaysStopAt: Boolean)
