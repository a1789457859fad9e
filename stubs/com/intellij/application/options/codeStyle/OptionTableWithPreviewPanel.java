// Stand-in for the IntelliJ Platform's
// com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel (absent from the 2018.3
// jars): a code style page listing the options the language's LanguageCodeStyleSettingsProvider
// names for getSettingsType() (as check boxes, by group) beside the provider's code sample. Each
// option is bound to a public boolean field (static or per settings object) of its
// CustomCodeStyleSettings class.
package com.intellij.application.options.codeStyle;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import java.awt.BorderLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class OptionTableWithPreviewPanel extends CodeStyleAbstractPanel implements CodeStyleSettingsCustomizable {
    private final List<Option> options = new ArrayList<>();
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JTextArea preview = new JTextArea();

    public OptionTableWithPreviewPanel(CodeStyleSettings settings) {
        super(settings);
    }

    public abstract LanguageCodeStyleSettingsProvider.SettingsType getSettingsType();

    protected abstract void initTables();

    /** Collects the options, builds the page and loads the settings into it. */
    protected void init() {
        initTables();
        LanguageCodeStyleSettingsProvider provider = LanguageCodeStyleSettingsProvider.forLanguage(getDefaultLanguage());
        if (provider != null) {
            provider.customizeSettings(this, getSettingsType());
            preview.setText(provider.getCodeSample(getSettingsType()));
        }
        Map<String, JPanel> groups = new LinkedHashMap<>();
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        for (Option option : options) {
            JPanel group = groups.computeIfAbsent(option.group, name -> {
                JPanel p = new JPanel();
                p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
                p.setBorder(BorderFactory.createTitledBorder(name));
                optionsPanel.add(p);
                return p;
            });
            group.add(option.checkBox);
        }
        // A plain read-only text area holds the sample here, and it is never reformatted as
        // options change, unlike the platform's editor preview, which reformats the sample.
        preview.setEditable(false);
        panel.add(optionsPanel, BorderLayout.WEST);
        panel.add(new JScrollPane(preview), BorderLayout.CENTER);
        reset(getSettings());
    }

    @Override
    public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title,
                                 String groupName, Object... options) {
        try {
            Field field = settingsClass.getField(fieldName);
            // Only public boolean fields are accepted here and the trailing options argument is
            // ignored; the platform's panel uses such arguments for choice options.
            if (field.getType() != boolean.class) {
                throw new IllegalArgumentException(fieldName + " is not a boolean option");
            }
            this.options.add(new Option(settingsClass, field, groupName == null ? "" : groupName, new JCheckBox(title)));
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public JComponent getPanel() {
        return panel;
    }

    @Override
    public boolean isModified(CodeStyleSettings settings) {
        for (Option option : options) {
            if (option.checkBox.isSelected() != option.get(settings)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void apply(CodeStyleSettings settings) {
        for (Option option : options) {
            option.set(settings, option.checkBox.isSelected());
        }
    }

    @Override
    protected void resetImpl(CodeStyleSettings settings) {
        for (Option option : options) {
            option.checkBox.setSelected(option.get(settings));
        }
    }

    private static final class Option {
        final Class<? extends CustomCodeStyleSettings> settingsClass;
        final Field field;
        final String group;
        final JCheckBox checkBox;

        Option(Class<? extends CustomCodeStyleSettings> settingsClass, Field field, String group, JCheckBox checkBox) {
            this.settingsClass = settingsClass;
            this.field = field;
            this.group = group;
            this.checkBox = checkBox;
        }

        boolean get(CodeStyleSettings settings) {
            try {
                return field.getBoolean(settings.getCustomSettings(settingsClass));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(CodeStyleSettings settings, boolean value) {
            try {
                field.setBoolean(settings.getCustomSettings(settingsClass), value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
