// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.InsertionContext (absent from the 2018.3 jars):
// the editor, document and file of an insertion, and the range [start, tail) the lookup string took.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class InsertionContext {
    private final Editor myEditor;
    private final PsiFile myFile;
    private final int myStartOffset;
    private int myTailOffset;

    public InsertionContext(@NotNull Editor editor, @NotNull PsiFile file, int startOffset, int tailOffset) {
        myEditor = editor;
        myFile = file;
        myStartOffset = startOffset;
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


    @NotNull
    public Project getProject() {
        return myFile.getProject();
    }

    public int getStartOffset() {
        return myStartOffset;
    }

    public int getTailOffset() {
        return myTailOffset;
    }

    public void setTailOffset(int tailOffset) {
        myTailOffset = tailOffset;
    }
}
