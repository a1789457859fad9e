// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionParameters (absent from the 2018.3 jars):
// where completion was invoked: the leaf at the caret in the completion copy, the original file, the editor and the offset.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompletionParameters {
    private final PsiElement myPosition;
    private final PsiFile myOriginalFile;
    private final CompletionType myCompletionType;
    private final int myOffset;
    private final Editor myEditor;

    public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile, @NotNull CompletionType completionType,
                                int offset, @NotNull Editor editor) {
        myPosition = position;
        myOriginalFile = originalFile;
        myCompletionType = completionType;
        myOffset = offset;
        myEditor = editor;
    }

    /** The leaf at the caret in the completion copy of the file (the one holding the dummy identifier). */
    @NotNull
    public PsiElement getPosition() {
        return myPosition;
    }

    /** The leaf at the caret offset in the original file, if any. */
    @Nullable
    public PsiElement getOriginalPosition() {
        return myOriginalFile.findElementAt(myOffset);
    }

    @NotNull
    public PsiFile getOriginalFile() {
        return myOriginalFile;
    }

    @NotNull
    public CompletionType getCompletionType() {
        return myCompletionType;
    }

    @NotNull
    public Editor getEditor() {
        return myEditor;
    }
}
