// Stand-in for the host IDE's API: a pair of values.
package com.intellij.openapi.util

/**
 * Equality here is identity, unlike the platform's Pair, which compares both values.
 */
class Pair<A, B>(@JvmField val first: A, @JvmField val second: B) {
  companion object {
    @JvmStatic
    fun <A, B> create(first: A, second: B) = Pair(first, second)
  }
}
