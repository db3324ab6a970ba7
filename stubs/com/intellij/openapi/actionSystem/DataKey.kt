// Stand-in for the host IDE's API: a typed key of a data context.
package com.intellij.openapi.actionSystem

class DataKey<T> private constructor(val name: String) {
  fun getData(dataContext: DataContext): T? = dataContext.getData(this)

  companion object {
    @JvmStatic
    fun <T> create(name: String) = DataKey<T>(name)
  }
}
