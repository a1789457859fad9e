/*
 * Wraps the node that opens an inline expression; it has no child getters or references and only
 * routes visitors to its typed callback.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerStartInlineExprTag;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerStartInlineExprTagImpl extends ASTWrapperPsiElement implements FreemarkerStartInlineExprTag {

    public FreemarkerStartInlineExprTagImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartInlineExprTag(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Freemarker visitors get the base class's generic handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

}
