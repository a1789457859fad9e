// Stand-in for the IntelliJ Platform's com.intellij.application.options.CodeStyleAbstractPanel
// (absent from the 2018.3 jars): the body of a code style page, editing one CodeStyleSettings.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public abstract class CodeStyleAbstractPanel {
    private final CodeStyleSettings settings;

    protected CodeStyleAbstractPanel(CodeStyleSettings settings) {
        this.settings = settings;
    }

    public CodeStyleSettings getSettings() {
        return settings;
    }

    public @Nullable Language getDefaultLanguage() {
        return null;
    }

    public abstract JComponent getPanel();

    public abstract boolean isModified(CodeStyleSettings settings);

    public abstract void apply(CodeStyleSettings settings);

    protected abstract void resetImpl(CodeStyleSettings settings);

    public final void reset(CodeStyleSettings settings) {
        resetImpl(settings);
    }
}
