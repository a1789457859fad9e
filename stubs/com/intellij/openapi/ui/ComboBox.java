// Stand-in for the IntelliJ Platform's com.intellij.openapi.ui.ComboBox (absent from the 2018.3
// jars): a plain Swing combo box.
package com.intellij.openapi.ui;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
    public ComboBox() {
    }
}
