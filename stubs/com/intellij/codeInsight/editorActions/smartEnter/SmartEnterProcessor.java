// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor
// (absent from the 2018.3 jars): a language's handler for "Complete Current Statement"; true when it handled the key.
package com.intellij.codeInsight.editorActions.smartEnter;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class SmartEnterProcessor {
    public abstract boolean process(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile);
}
