// Stand-in for the IntelliJ Platform's com.intellij.ui.components.JBList (absent from the 2018.3
// jars): a Swing list over a DefaultListModel filled from the given items, showing its empty text
// while the model is empty.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import java.awt.Graphics;
import java.util.Collection;
import javax.swing.DefaultListModel;
import javax.swing.JList;

public class JBList<E> extends JList<E> {
    private final StatusText emptyText = new StatusText();

    public JBList(Collection<? extends E> items) {
        super(new DefaultListModel<>());
        DefaultListModel<E> model = (DefaultListModel<E>) getModel();
        for (E item : items) {
            model.addElement(item);
        }
    }

    public StatusText getEmptyText() {
        return emptyText;
    }

    public int getItemsCount() {
        return getModel().getSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getModel().getSize() == 0) {
            emptyText.paint(this, g);
        }
    }
}
