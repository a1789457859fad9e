/*
 * Turns on in-place renaming only for start user directives; the context element is ignored, so
 * the answer depends on the element's type alone.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.psi.FreemarkerStartUserDir;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;

public class FreemarkerRefactoringSupportProvider extends RefactoringSupportProvider {
    public boolean isMemberInplaceRenameAvailable(PsiElement element, PsiElement context) {
        return element instanceof FreemarkerStartUserDir; // Only user directives can be renamed in place
    }
}
