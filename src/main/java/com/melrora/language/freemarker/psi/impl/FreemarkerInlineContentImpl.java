/*
 * Represents content that an inline expression lists among its children; it exposes no typed
 * children, so beyond visitor dispatch its only behaviour is reference lookup through
 * FreemarkerPsiImplUtil.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerInlineContent;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerInlineContentImpl extends ASTWrapperPsiElement implements FreemarkerInlineContent {
    public FreemarkerInlineContentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitInlineContent(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A FreemarkerVisitor receives visitInlineContent; every other visitor gets the inherited
        // generic behaviour.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Returns whatever array the helper builds for this node, and the @NotNull contract means
        // that array must never be null.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }
}
