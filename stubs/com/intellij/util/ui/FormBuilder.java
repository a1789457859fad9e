// Stand-in for the IntelliJ Platform's com.intellij.util.ui.FormBuilder (absent from the 2018.3
// jars): stacks components in one column of a GridBagLayout panel, each stretched to the panel's
// width; a vertically filling component takes the spare height.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FormBuilder {
    private final JPanel panel = new JPanel(new GridBagLayout());
    private int row;
    private int gap;
    private boolean filled;

    public static FormBuilder createFormBuilder() {
        return new FormBuilder();
    }

    public FormBuilder addComponent(JComponent component) {
        return addComponent(component, 0);
    }

    public FormBuilder addComponent(JComponent component, int topInset) {
        return add(component, topInset, false);
    }

    public FormBuilder addComponentFillVertically(JComponent component, int topInset) {
        return add(component, topInset, true);
    }

    public FormBuilder addVerticalGap(int height) {
        gap += height;
        return this;
    }

    public JPanel getPanel() {
        if (!filled) {
            // Keeps the rows at the top: an empty row takes the spare height.
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = row++;
            c.weighty = 1.0;
            panel.add(new JPanel(), c);
            filled = true;
        }
        return panel;
    }

    private FormBuilder add(JComponent component, int topInset, boolean fillVertically) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row++;
        c.weightx = 1.0;
        c.weighty = fillVertically ? 1.0 : 0.0;
        c.fill = fillVertically ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(topInset + gap, 0, 0, 0);
        gap = 0;
        filled |= fillVertically;
        panel.add(component, c);
        return this;
    }
}
