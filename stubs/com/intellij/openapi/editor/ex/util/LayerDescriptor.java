// Stand-in for the IntelliJ Platform's com.intellij.openapi.editor.ex.util.LayerDescriptor (absent from the 2018.3 jars):
// the syntax highlighter that re-lexes one token type of a LayeredLexerEditorHighlighter, and the text put between
// consecutive ranges of that type when they are lexed as one stream.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import org.jetbrains.annotations.NotNull;

public class LayerDescriptor {
    private final SyntaxHighlighter myLayerHighlighter;
    private final String myTokenSeparator;

    public LayerDescriptor(@NotNull SyntaxHighlighter layerHighlighter, @NotNull String tokenSeparator) {
        myLayerHighlighter = layerHighlighter;
        myTokenSeparator = tokenSeparator;
    }

    @NotNull
    public SyntaxHighlighter getLayerHighlighter() {
        return myLayerHighlighter;
    }

    @NotNull
    public String getTokenSeparator() {
        return myTokenSeparator;
    }
}
