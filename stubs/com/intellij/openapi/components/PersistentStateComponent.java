// Stand-in copy of the IntelliJ Platform's com.intellij.openapi.components.PersistentStateComponent:
// Debian's 2018.3 interface lacks initializeComponent(), which ProjectSettingsState overrides.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
    T getState();

    void loadState(T state);

    default void noStateLoaded() {
    }

    /** Called once the state has been loaded (or found absent), before the component is used. */
    default void initializeComponent() {
    }
}
