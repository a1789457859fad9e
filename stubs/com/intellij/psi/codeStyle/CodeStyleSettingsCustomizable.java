// Stand-in for the IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable
// (absent from the 2018.3 jars): a code style page that a LanguageCodeStyleSettingsProvider tells
// which options to show.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.Nullable;

public interface CodeStyleSettingsCustomizable {
    /** Shows the public field fieldName of settingsClass as the option title, in group groupName. */
    void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title,
                          @Nullable String groupName, Object... options);
}
