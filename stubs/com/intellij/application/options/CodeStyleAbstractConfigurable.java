// Stand-in for the IntelliJ Platform's com.intellij.application.options.CodeStyleAbstractConfigurable
// (absent from the 2018.3 jars): a code style page whose panel (createPanel) edits the model
// settings and is applied to, compared with and reset from the real settings.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractConfigurable implements CodeStyleConfigurable {
    private final CodeStyleSettings settings;
    private final CodeStyleSettings modelSettings;
    private final String displayName;
    private CodeStyleAbstractPanel panel;

    public CodeStyleAbstractConfigurable(CodeStyleSettings settings, CodeStyleSettings modelSettings, String displayName) {
        this.settings = settings;
        this.modelSettings = modelSettings;
        this.displayName = displayName;
    }

    protected abstract CodeStyleAbstractPanel createPanel(CodeStyleSettings settings);

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public JComponent createComponent() {
        panel = createPanel(modelSettings);
        return panel.getPanel();
    }

    @Override
    public boolean isModified() {
        return panel != null && panel.isModified(settings);
    }

    @Override
    public void apply() {
        if (panel != null) {
            panel.apply(settings);
        }
    }

    @Override
    public void reset() {
        if (panel != null) {
            panel.reset(settings);
        }
    }

    @Override
    public void disposeUIResources() {
        panel = null;
    }
}
