// Stand-in for the host IDE's API: the type of a PSI element.
package com.intellij.psi.tree

open class IElementType(private val debugName: String) {
  override fun toString() = debugName
}
