// Stand-in for the host IDE's API: a message bus topic, delivered to listeners of type L.
package com.intellij.util.messages

class Topic<L>(private val name: String, listenerClass: Class<L>) {
  override fun toString() = name
}
