// Stand-in for the host IDE's API: a label with a link.
package com.intellij.ui;

import javax.swing.JComponent;

/**
 * No text or link listeners here, unlike the platform's HyperlinkLabel.
 */
public class HyperlinkLabel extends JComponent {
}
