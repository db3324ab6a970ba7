// Stand-in for the host IDE's API: a project: its base directory on disk, its services and its message bus; the default project has no directory.
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager
import com.intellij.util.messages.MessageBus

class Project(val basePath: String?) : ComponentManager() {
  val messageBus = MessageBus()
  val isDefault: Boolean
    get() = basePath == null
}
