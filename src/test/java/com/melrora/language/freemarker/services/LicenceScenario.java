package com.melrora.language.freemarker.services;

import com.intellij.ide.plugins.PluginManagerCore;
import standin.Restart;
import standin.StandInIde;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs in a JVM of its own (its config folder is idea.config.path): opens a project in the stand-in
 * IDE, waits for the licence warning, prints it, dismisses it as a person would, then prints what the
 * plug-in did.
 */
public final class LicenceScenario {
    public static void main(String[] args) throws Exception {
        StandInIde ide = StandInIde.get();
        ide.openProject(Files.createTempDirectory("licence-project"));
        JOptionPane pane = null;
        for (int i = 0; i < 200 && pane == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    System.out.println("dialog: " + ((JDialog) window).getTitle());
                    pane = find(window);
                }
            }
        }
        System.out.println("message: " + (pane == null ? null : pane.getMessage()));
        System.out.println("before: disabled=" + PluginManagerCore.getDisabledPlugins() + " restart=" + Restart.requests());
        // A person presses OK once the dialog is up: pressed before the thread that shows it waits in
        // the modal loop, the dialog would hide before that loop starts, and the loop would never end.
        while (Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals("java.awt.WaitDispatchSupport") && frame.getMethodName().equals("enter"))) {
            Thread.sleep(20);
        }
        JOptionPane shown = pane;
        SwingUtilities.invokeAndWait(() -> shown.setValue(JOptionPane.OK_OPTION));
        Restart.await(10000);
        System.out.println("after: disabled=" + Files.readAllLines(Paths.get(System.getProperty("idea.config.path"), "disabled_plugins.txt"))
                + " restart=" + Restart.requests());
        System.exit(0);
    }

    private static JOptionPane find(Component component) {
        if (component instanceof JOptionPane) {
            return (JOptionPane) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                JOptionPane found = find(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
