// Stand-in for the IntelliJ Platform's com.intellij.DynamicBundle (absent from the 2018.3 jars): a message bundle
// over a ResourceBundle on the class path (the 2018.3 AbstractBundle formats with MessageFormat), plus lazy lookup.
package com.intellij;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class DynamicBundle extends AbstractBundle {
    protected DynamicBundle(@NotNull String pathToBundle) {
        super(pathToBundle);
    }

    @NotNull
    public Supplier<String> getLazyMessage(@NotNull String key, Object @NotNull ... params) {
        return () -> getMessage(key, params);
    }
}
