// Stand-in for the IntelliJ Platform's com.intellij.lang.documentation.AbstractDocumentationProvider (absent from the
// 2018.3 jars): a language's quick-navigation info and quick documentation; null means "nothing to show".
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractDocumentationProvider {
    @Nullable
    public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
        return null;
    }

    @Nullable
    public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
        return null;
    }
}
