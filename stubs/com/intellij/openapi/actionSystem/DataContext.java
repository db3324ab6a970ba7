// Stand-in for the host IDE's API: the data around an action: project, editor, file.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  Object getData(String dataId);

  @SuppressWarnings("unchecked")
  default <T> T getData(DataKey<T> key) {
    return (T)getData(key.getName());
  }
}
