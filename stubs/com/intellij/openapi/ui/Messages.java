// Stand-in for the IntelliJ Platform's com.intellij.openapi.ui.Messages (absent from the 2018.3 jars):
// message and input dialogs. Each takes the next answer queued in standin.Answers when there is one
// (for an input dialog: the text typed and confirmed, or null for Cancel), otherwise it shows a real
// modal Swing dialog. Every message shown is also recorded in standin.Answers.shownMessages().
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.jetbrains.annotations.Nullable;

import standin.Answers;

public class Messages {
    public static void showInfoMessage(@Nullable Project project, String message, String title) {
        showMessage(message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showErrorDialog(@Nullable Project project, String message, String title) {
        showMessage(message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static @Nullable String showInputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
        return showInputDialog(project, message, title, icon, null, null);
    }

    /**
     * Returns the confirmed text, or null when cancelled. OK closes the dialog only for text the
     * validator accepts; a person whose text is refused can only change it or cancel.
     */
    public static @Nullable String showInputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon,
                                                   @Nullable String initialValue, @Nullable InputValidator validator) {
        Answers.shown(title, message);
        if (Answers.hasNext()) {
            String text = (String) Answers.pop();
            return text == null || accepts(validator, text) ? text : null;
        }
        String text = initialValue;
        while (true) {
            text = (String) JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, text);
            if (text == null || accepts(validator, text)) {
                return text;
            }
        }
    }

    private static boolean accepts(@Nullable InputValidator validator, String text) {
        return validator == null || validator.checkInput(text) && validator.canClose(text);
    }

    private static void showMessage(String message, String title, int type) {
        Answers.shown(title, message);
        if (Answers.hasNext()) {
            Answers.pop();
            return;
        }
        JOptionPane.showMessageDialog(null, message, title, type);
    }
}
