// Stand-in for the host IDE's API: marks actions that may run while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
