// Stand-in for the host IDE's API: the element type of a PSI element.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

val PsiElement.elementType: IElementType?
  get() = elementType()
