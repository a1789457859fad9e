// Stand-in for the IntelliJ Platform's com.intellij.openapi.options.Configurable (absent from the
// 2018.3 jars): a settings page, as the settings dialog drives it (create, reset, modified, apply,
// dispose).
package com.intellij.openapi.options;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public interface Configurable {
    String getDisplayName();

    @Nullable JComponent createComponent();

    boolean isModified();

    void apply();

    default void reset() {
    }

    default void disposeUIResources() {
    }
}
