// Stand-in for the host IDE's API: an action's invocation with its data context.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import java.awt.event.InputEvent

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val place: String, val inputEvent: InputEvent?) {
  val project: Project?
    get() = getData(CommonDataKeys.PROJECT)

  fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)
}
