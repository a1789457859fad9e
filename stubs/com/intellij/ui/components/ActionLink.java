// Stand-in for the IntelliJ Platform's com.intellij.ui.components.ActionLink (absent from the 2018.3
// jars): a borderless Swing button drawn as a link, running its listener when clicked.
package com.intellij.ui.components;

import com.intellij.icons.AllIcons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ActionLink extends JButton {
    public ActionLink(String text, ActionListener listener) {
        super(text);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setForeground(new Color(0x2470B3));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addActionListener(listener);
    }

    /** Shows the external-link arrow after the text. */
    public void setExternalLinkIcon() {
        setIcon(AllIcons.Ide.External_link_arrow);
        setHorizontalTextPosition(SwingConstants.LEADING);
    }
}
