// Stand-in for the IntelliJ Platform's com.intellij.lang.refactoring.RefactoringSupportProvider (absent from the
// 2018.3 jars): tells the IDE which refactorings a language's elements allow.
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringSupportProvider {
    /** Whether the element may be renamed in place in the editor. */
    public boolean isMemberInplaceRenameAvailable(@NotNull PsiElement element, @Nullable PsiElement context) {
        return false;
    }
}
