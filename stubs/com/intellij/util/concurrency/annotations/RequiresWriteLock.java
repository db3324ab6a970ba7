// Stand-in for the host IDE's API: marks code that must run under the write lock.
package com.intellij.util.concurrency.annotations;

public @interface RequiresWriteLock {}
