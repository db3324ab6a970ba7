// Stand-in for the host IDE's API: a separator line in a list popup.
package com.intellij.openapi.ui.popup;

/**
 * Holds no text, unlike the platform's separator, which can carry a caption.
 */
public class ListSeparator {
}
