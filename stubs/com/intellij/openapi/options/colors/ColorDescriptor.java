// Stand-in for the IntelliJ Platform's com.intellij.openapi.options.colors.ColorDescriptor (absent from the 2018.3
// jars): one plain-colour entry of a colour settings page, a label for a ColorKey.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.ColorKey;

import org.jetbrains.annotations.NotNull;

public final class ColorDescriptor {
    public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];

    private final String myDisplayName;
    private final ColorKey myKey;

    public ColorDescriptor(@NotNull String displayName, @NotNull ColorKey key) {
        myDisplayName = displayName;
        myKey = key;
    }

    @NotNull
    public String getDisplayName() {
        return myDisplayName;
    }

    @NotNull
    public ColorKey getKey() {
        return myKey;
    }
}
