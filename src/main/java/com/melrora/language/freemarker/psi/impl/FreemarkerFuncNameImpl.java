/*
 * Wraps a parsed function-name node as a PSI element. It has no child accessors of its own: it
 * only dispatches visitors to visitFuncName and lets FreemarkerPsiImplUtil supply its references.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerFuncName;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerFuncNameImpl extends ASTWrapperPsiElement implements FreemarkerFuncName {

    public FreemarkerFuncNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitFuncName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Typed visitors get visitFuncName; any other visitor is passed to the superclass's
        // generic handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        // Both reference methods delegate to the utility, so the name's references are resolved
        // there and not by the inherited wrapper lookup.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
