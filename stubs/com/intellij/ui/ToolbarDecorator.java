// Stand-in for the IntelliJ Platform's com.intellij.ui.ToolbarDecorator (absent from the 2018.3
// jars): puts a list or table in a scroll pane with a toolbar of add / remove / edit buttons beside
// it. Each button runs its AnActionButtonRunnable; remove and edit are enabled only while a row is
// selected. This stand-in offers no up/down buttons; a button whose icon is missing shows its name.
package com.intellij.ui;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ToolbarDecorator {
    private final JComponent component;
    private final BooleanSupplier hasSelection;
    private final List<Runnable> selectionListeners = new ArrayList<>();
    private ActionToolbarPosition position = ActionToolbarPosition.TOP;
    private AnActionButtonRunnable addAction;
    private AnActionButtonRunnable editAction;
    private AnActionButtonRunnable removeAction;
    private String addActionName = "Add";

    private ToolbarDecorator(JComponent component, BooleanSupplier hasSelection) {
        this.component = component;
        this.hasSelection = hasSelection;
    }

    public static ToolbarDecorator createDecorator(JList<?> list) {
        ToolbarDecorator decorator = new ToolbarDecorator(list, () -> list.getSelectedIndex() != -1);
        list.addListSelectionListener(e -> decorator.selectionChanged());
        list.addPropertyChangeListener("model", e -> decorator.selectionChanged());
        return decorator;
    }

    public static ToolbarDecorator createDecorator(JTable table) {
        ToolbarDecorator decorator = new ToolbarDecorator(table, () -> table.getSelectedRow() != -1);
        table.getSelectionModel().addListSelectionListener(e -> decorator.selectionChanged());
        table.addPropertyChangeListener("model", e -> decorator.selectionChanged());
        return decorator;
    }

    /**
     * This returns the decorator unchanged, whereas the platform's method turns off the move up
     * and move down buttons that it would otherwise add.
     */
    public ToolbarDecorator disableUpDownActions() {
        return this;
    }

    public ToolbarDecorator setToolbarPosition(ActionToolbarPosition position) {
        this.position = position;
        return this;
    }

    public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
        this.addAction = action;
        return this;
    }

    public ToolbarDecorator setEditAction(AnActionButtonRunnable action) {
        this.editAction = action;
        return this;
    }

    public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
        this.removeAction = action;
        return this;
    }

    public ToolbarDecorator setAddActionName(String name) {
        this.addActionName = name;
        return this;
    }

    public JPanel createPanel() {
        // Only RIGHT is honoured, as a vertical toolbar to the east. BOTTOM and LEFT fall through
        // to a horizontal toolbar above the component, whereas the platform places the toolbar
        // below or to the left.
        boolean vertical = position == ActionToolbarPosition.RIGHT;
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar, vertical ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
        addButton(toolbar, addAction, addActionName, AllIcons.General.Add, false);
        addButton(toolbar, removeAction, "Remove", AllIcons.General.Remove, true);
        addButton(toolbar, editAction, "Edit", AllIcons.Actions.Edit, true);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(component), BorderLayout.CENTER);
        panel.add(toolbar, vertical ? BorderLayout.EAST : BorderLayout.NORTH);
        return panel;
    }

    private void addButton(JPanel toolbar, AnActionButtonRunnable runnable, String name, Icon icon, boolean needsSelection) {
        if (runnable == null) {
            return;
        }
        AnActionButton action = new AnActionButton(name, icon) {
            @Override
            public void actionPerformed(AnActionEvent e) {
                runnable.run(this);
            }
        };
        JButton button = icon != null ? new JButton(icon) : new JButton(name);
        button.setToolTipText(name);
        button.setName(name);
        button.addActionListener(e -> {
            if (action.isEnabled()) {
                runnable.run(action);
            }
        });
        if (needsSelection) {
            Runnable update = () -> {
                action.setEnabled(hasSelection.getAsBoolean());
                button.setEnabled(action.isEnabled());
            };
            selectionListeners.add(update);
            update.run();
        }
        toolbar.add(button);
    }

    private void selectionChanged() {
        selectionListeners.forEach(Runnable::run);
    }
}
