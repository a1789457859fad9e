/*
 * Wraps a parsed HTML comment node as a PSI element. It adds no child accessors or references,
 * only visitor dispatch to visitHtmlComment.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtmlComment;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerHtmlCommentImpl extends ASTWrapperPsiElement implements FreemarkerHtmlComment {

    public FreemarkerHtmlCommentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlComment(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Typed visitors get visitHtmlComment; others fall back to the superclass's generic
        // element visit.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

}
