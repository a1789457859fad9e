// Stand-in for the IntelliJ Platform's com.intellij.ui.AnActionButton (absent from the 2018.3 jars):
// an action shown as a button on a ToolbarDecorator toolbar (Debian's AnAction underneath).
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.Icon;

public abstract class AnActionButton extends AnAction {
    private boolean enabled = true;

    protected AnActionButton(String text, Icon icon) {
        super(text, text, icon);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
