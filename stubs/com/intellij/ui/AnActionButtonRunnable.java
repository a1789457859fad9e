// Stand-in for the IntelliJ Platform's com.intellij.ui.AnActionButtonRunnable (absent from the
// 2018.3 jars): what a ToolbarDecorator button does when pressed.
package com.intellij.ui;

public interface AnActionButtonRunnable {
    void run(AnActionButton button);
}
