// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.InsertionContext (absent from the 2018.3 jars):
// the editor and document of an insertion, and where the inserted lookup string ends (the tail offset).
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class InsertionContext {
    private final Editor myEditor;
    private int myTailOffset;

    public InsertionContext(@NotNull Editor editor, int tailOffset) {
        myEditor = editor;
        myTailOffset = tailOffset;
    }

    @NotNull
    public Editor getEditor() {
        return myEditor;
    }

    @NotNull
    public Document getDocument() {
        return myEditor.getDocument();
    }

    public int getTailOffset() {
        return myTailOffset;
    }

    public void setTailOffset(int tailOffset) {
        myTailOffset = tailOffset;
    }
}
