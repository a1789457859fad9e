// Stand-in for the IntelliJ Platform's com.intellij.ui.SimpleListCellRenderer (absent from the
// 2018.3 jars): a label renderer that takes the list's selection colours and lets customize() set
// its text and icon.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class SimpleListCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
    protected SimpleListCellRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
        setIcon(null);
        setText(null);
        setFont(list.getFont());
        setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        setForeground(selected ? list.getSelectionForeground() : list.getForeground());
        customize(list, value, index, selected, hasFocus);
        return this;
    }

    public abstract void customize(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);
}
