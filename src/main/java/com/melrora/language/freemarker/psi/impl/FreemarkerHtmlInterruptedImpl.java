/*
 * Wraps an interrupted HTML tag and has no child accessors of its own. Its only behaviour is
 * visitor dispatch: a FreemarkerVisitor goes to visitHtmlInterrupted and other visitors go to the
 * superclass.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtmlInterrupted;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerHtmlInterruptedImpl extends ASTWrapperPsiElement implements FreemarkerHtmlInterrupted {

    public FreemarkerHtmlInterruptedImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlInterrupted(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Without this check a FreemarkerVisitor would never reach visitHtmlInterrupted.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

}
