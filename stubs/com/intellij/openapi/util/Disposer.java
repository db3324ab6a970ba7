// Stand-in for the host IDE's API: the tree of disposables; disposing a parent disposes its children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> CHILDREN = new IdentityHashMap<>();

  public static Disposable newDisposable() {
    return () -> { };
  }

  /**
   * No check for a disposed parent; the platform's Disposer refuses those.
   */
  public static synchronized void register(Disposable parent, Disposable child) {
    CHILDREN.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      children = CHILDREN.remove(disposable);
    }
    if (children != null) children.forEach(Disposer::dispose);
    disposable.dispose();
  }
}
