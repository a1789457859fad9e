/*
 * Marks the closing part of a comment in the PSI tree and has no child getters. It only routes
 * visitors: a FreemarkerVisitor goes to visitEndComment and any other visitor to the base class's
 * visit.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerEndComment;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerEndCommentImpl extends ASTWrapperPsiElement implements FreemarkerEndComment {

    public FreemarkerEndCommentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitEndComment(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

}
