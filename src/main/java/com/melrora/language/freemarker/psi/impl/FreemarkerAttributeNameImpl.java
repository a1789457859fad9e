/*
 * Wraps an attribute-name AST node and passes every reference lookup to FreemarkerPsiImplUtil, so
 * the rules for what an attribute name points to live in that helper. A FreemarkerVisitor reaches
 * visitAttributeName.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerAttributeName;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerAttributeNameImpl extends ASTWrapperPsiElement implements FreemarkerAttributeName {

    public FreemarkerAttributeNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitAttributeName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any other visitor gets the base class's generic element visit.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Both reference methods pass this element to the shared helper. getReference is declared
        // nullable, so callers must check its result.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
