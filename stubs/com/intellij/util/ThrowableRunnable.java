// Stand-in for the host IDE's API: a runnable that may throw.
package com.intellij.util;

public interface ThrowableRunnable<E extends Throwable> {
  void run() throws E;
}
