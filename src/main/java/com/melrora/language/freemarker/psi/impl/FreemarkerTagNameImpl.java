/*
 * Wraps a tag-name node of the syntax tree, which may hold a default-style or a simple-style name
 * child, as a PSI element. Freemarker visitors are routed to visitTagName and other visitors to
 * the generic element visit. Reference lookup is handed to the shared helper, so this node's
 * references are worked out there and not here.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerTagName;
import com.melrora.language.freemarker.psi.FreemarkerTagNameDefault;
import com.melrora.language.freemarker.psi.FreemarkerTagNameSimple;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerTagNameImpl extends ASTWrapperPsiElement implements FreemarkerTagName {
    public FreemarkerTagNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitTagName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerTagNameDefault getTagNameDefault() {
        // findChildByClass yields the first direct child of this type, or null when the name has
        // no child of this form, so callers must check for null before use.
        return findChildByClass(FreemarkerTagNameDefault.class);
    }

    @Override
    @Nullable
    public FreemarkerTagNameSimple getTagNameSimple() {
        return findChildByClass(FreemarkerTagNameSimple.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }
}
