// Stand-in for the host IDE's API: the caret of an editor.
package com.intellij.openapi.editor

class CaretModel {
  var offset = 0

  fun moveToOffset(offset: Int) {
    this.offset = offset
  }
}
