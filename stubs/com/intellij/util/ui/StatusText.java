// Stand-in for the IntelliJ Platform's com.intellij.util.ui.StatusText (absent from the 2018.3
// jars): the grey text an empty list or text field shows (getEmptyText()). The owning component
// paints it (see JBList, JBTextField, JBTextArea).
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.JComponent;

public class StatusText {
    private String text = "";

    public StatusText setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** Paints the text in grey at the top left of the owner's insets. */
    public void paint(JComponent owner, Graphics g) {
        if (text.isEmpty()) {
            return;
        }
        Insets insets = owner.getInsets();
        g.setColor(Color.GRAY);
        g.setFont(owner.getFont());
        g.drawString(text, insets.left + 2, insets.top + g.getFontMetrics().getAscent());
    }
}
