// Stand-in for the IntelliJ Platform's com.intellij.openapi.editor.ex.EditorEx (absent from the 2018.3 jars):
// an editor that owns the highlighter colouring its document.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;

import org.jetbrains.annotations.NotNull;

public interface EditorEx extends Editor {
    @NotNull
    EditorHighlighter getHighlighter();

    void setHighlighter(@NotNull EditorHighlighter highlighter);
}
