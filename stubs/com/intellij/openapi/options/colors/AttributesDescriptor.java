// Stand-in for the IntelliJ Platform's com.intellij.openapi.options.colors.AttributesDescriptor (absent from the
// 2018.3 jars): one entry of a colour settings page, a label for a TextAttributesKey.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import org.jetbrains.annotations.NotNull;

public final class AttributesDescriptor {
    private final String myDisplayName;
    private final TextAttributesKey myKey;

    public AttributesDescriptor(@NotNull String displayName, @NotNull TextAttributesKey key) {
        myDisplayName = displayName;
        myKey = key;
    }

    @NotNull
    public String getDisplayName() {
        return myDisplayName;
    }

    @NotNull
    public TextAttributesKey getKey() {
        return myKey;
    }
}
