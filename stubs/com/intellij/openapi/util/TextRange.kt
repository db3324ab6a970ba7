// Stand-in for the host IDE's API: a range of text offsets.
package com.intellij.openapi.util

/**
 * Compared by identity here; the platform's TextRange compares its offsets.
 */
class TextRange(val startOffset: Int, val endOffset: Int)
