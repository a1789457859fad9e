// Stand-in for the IntelliJ Platform's com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider
// (absent from the 2018.3 jars): registered under langCodeStyleSettingsProvider; names a language's
// options for each code style page (customizeSettings) and gives the page's code sample.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.Nullable;

public abstract class LanguageCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
    public static final ExtensionPointName<LanguageCodeStyleSettingsProvider> EP_NAME =
            ExtensionPointName.create("com.intellij.langCodeStyleSettingsProvider");

    public enum SettingsType {
        BLANK_LINES_SETTINGS
    }

    public abstract Language getLanguage();

    public void customizeSettings(CodeStyleSettingsCustomizable consumer, SettingsType settingsType) {
    }

    public abstract String getCodeSample(SettingsType settingsType);

    public static @Nullable LanguageCodeStyleSettingsProvider forLanguage(@Nullable Language language) {
        for (LanguageCodeStyleSettingsProvider provider : extensions(EP_NAME)) {
            if (provider.getLanguage() == language) {
                return provider;
            }
        }
        return null;
    }
}
