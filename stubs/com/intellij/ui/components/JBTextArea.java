// Stand-in for the IntelliJ Platform's com.intellij.ui.components.JBTextArea (absent from the
// 2018.3 jars): a Swing text area that shows its empty text while it holds no text.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import java.awt.Graphics;
import javax.swing.JTextArea;

public class JBTextArea extends JTextArea {
    private final StatusText emptyText = new StatusText();

    public JBTextArea() {
    }

    public StatusText getEmptyText() {
        return emptyText;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getText().isEmpty()) {
            emptyText.paint(this, g);
        }
    }
}
