// Stand-in for the IntelliJ Platform's com.intellij.ui.components.JBLabel (absent from the 2018.3
// jars): a Swing label.
package com.intellij.ui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JBLabel extends JLabel {
    public JBLabel(Icon icon) {
        super(icon);
    }
}
