// Stand-in for the host IDE's API: the value of a template variable.
package com.intellij.codeInsight.template

class TextResult(val text: String)
