// Stand-in for the host IDE's API: a scrolling event.
package com.intellij.openapi.editor.event;

public class VisibleAreaEvent {
}
