// Stand-in for the IntelliJ Platform's com.intellij.openapi.components.SettingsCategory (absent
// from the 2018.3 jars): the category a persisted state belongs to (State.category()).
package com.intellij.openapi.components;

public enum SettingsCategory {
    PLUGINS,
    OTHER
}
