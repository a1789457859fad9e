// Stand-in for the IntelliJ Platform's com.intellij.openapi.options.colors.ColorSettingsPage (absent from the 2018.3
// jars): a language's page in the colour settings: its entries, a highlighter and the demo text it colours.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ColorSettingsPage {
    @Nullable
    Icon getIcon();

    @NotNull
    SyntaxHighlighter getHighlighter();

    @NotNull
    String getDemoText();

    @Nullable
    Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap();

    @NotNull
    AttributesDescriptor[] getAttributeDescriptors();

    @NotNull
    ColorDescriptor[] getColorDescriptors();

    @NotNull
    String getDisplayName();
}
