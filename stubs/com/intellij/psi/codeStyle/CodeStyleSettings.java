// Stand-in for the IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleSettings (absent from the
// 2018.3 jars): one set of code style settings. Its custom settings are made, on first request, by
// every CodeStyleSettingsProvider registered (codeStyleSettingsProvider and
// langCodeStyleSettingsProvider extension points), one per class.
package com.intellij.psi.codeStyle;

import java.util.HashMap;
import java.util.Map;

public class CodeStyleSettings {
    private Map<Class<?>, CustomCodeStyleSettings> customSettings;

    public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
        synchronized (this) {
            if (customSettings == null) {
                customSettings = new HashMap<>();
                for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.allProviders()) {
                    CustomCodeStyleSettings custom = provider.createCustomSettings(this);
                    if (custom != null) {
                        customSettings.put(custom.getClass(), custom);
                    }
                }
            }
            return aClass.cast(customSettings.get(aClass));
        }
    }
}
