// Stand-in for the host IDE's API: a text editor of a document, with a caret.
package com.intellij.openapi.editor

import com.intellij.openapi.project.Project
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JPanel

class Editor(val project: Project, val document: Document) {
  val caretModel = CaretModel()
  val selectionModel = SelectionModel()
  val scrollingModel = ScrollingModel()
  val contentComponent: JComponent = JPanel()
  val isDisposed = false

  /** The column and line of the offset. */
  fun offsetToXY(offset: Int): Point {
    val before = document.text.take(offset)
    return Point(before.length - before.lastIndexOf('\n') - 1, before.count { it == '\n' })
  }
}
