/*
 * Checks that the attribute dialog returns the typed name and description as a two-element array
 * on OK, and null on cancel. Each dialog is answered by what was pushed to Answers before show(),
 * and clearAnswers empties Answers after every test.
 */
package com.melrora.language.freemarker.config;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBTextArea;
import com.intellij.ui.components.JBTextField;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Answers;

import static org.junit.jupiter.api.Assertions.*;

/** The dialog the settings page opens to add or edit an attribute of a definition. */
class DefinitionsAndDialogsTest {
    @AfterEach
    void clearAnswers() {
        Answers.clear();
    }

    @Test
    void attributeDialogReturnsWhatThePersonTyped() {
        // The answer walks every component under the dialog content and fills each text field with
        // "id" and each text area with "the id" before it returns OK.
        Answers.push((Answers.DialogAnswer) content -> {
            for (Component c : all(content, new ArrayList<>())) {
                if (c instanceof JBTextField) ((JBTextField) c).setText("id");
                if (c instanceof JBTextArea) ((JBTextArea) c).setText("the id");
            }
            return DialogWrapper.OK_EXIT_CODE;
        });
        YamlNodeAttributePopupDialog dialog = new YamlNodeAttributePopupDialog(null);
        dialog.show();
        assertArrayEquals(new String[]{"id", "the id"}, dialog.getValues());

        // A bare exit code closes the second dialog without touching its fields, and a cancelled
        // dialog is expected to give null rather than an array of empty strings.
        Answers.push(DialogWrapper.CANCEL_EXIT_CODE);
        YamlNodeAttributePopupDialog cancelled = new YamlNodeAttributePopupDialog(null);
        cancelled.show();
        assertNull(cancelled.getValues());
    }

    /**
     * Depth-first, with the container added before its children, so nested panels' fields are
     * reached too.
     */
    private static List<Component> all(Component c, List<Component> out) {
        out.add(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all(child, out);
            }
        }
        return out;
    }
}
