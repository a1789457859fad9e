// Stand-in for the IntelliJ Platform's com.intellij.application.options.CodeStyle (absent from the
// 2018.3 jars): hands out a project's code style settings, one set per project, kept in the
// project's user data.
package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class CodeStyle {
    private static final Key<CodeStyleSettings> SETTINGS = Key.create("standin.CodeStyleSettings");

    private CodeStyle() {
    }

    public static CodeStyleSettings getSettings(Project project) {
        synchronized (SETTINGS) {
            CodeStyleSettings settings = project.getUserData(SETTINGS);
            if (settings == null) {
                settings = new CodeStyleSettings();
                project.putUserData(SETTINGS, settings);
            }
            return settings;
        }
    }
}
