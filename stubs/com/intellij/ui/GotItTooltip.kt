// Stand-in for the host IDE's API: a "got it" tooltip; showing prints its header and text.
package com.intellij.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.Balloon
import java.awt.Component
import java.awt.Point
import javax.swing.JComponent

class GotItTooltip(val id: String, private val text: String, parentDisposable: Disposable) {
  private var header = ""
  var onBalloonCreated: (Balloon) -> Unit = {}

  fun withHeader(header: String) = apply { this.header = header }

  /**
   * Count ignored; the platform's tooltip stops showing after that many times.
   */
  fun withShowCount(count: Int) = this

  fun withMaxWidth(width: Int) = this

  fun withPosition(position: Balloon.Position) = this

  fun show(component: JComponent, pointProvider: (Component, Balloon) -> Point) {
    val balloon = Balloon(text, "tooltip")
    pointProvider(component, balloon)
    println("[tooltip] $header: $text")
    onBalloonCreated(balloon)
  }
}
