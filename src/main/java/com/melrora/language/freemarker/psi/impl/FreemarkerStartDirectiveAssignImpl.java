/*
 * Represents the start of an assign directive, with a required tag-name child and an optional
 * attribute list. Child lookups search direct children by class. Reference queries go through
 * FreemarkerPsiImplUtil, as they do for the other tag nodes.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerAttrList;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveAssign;
import com.melrora.language.freemarker.psi.FreemarkerTagNameAssign;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerStartDirectiveAssignImpl extends ASTWrapperPsiElement implements FreemarkerStartDirectiveAssign {
    public FreemarkerStartDirectiveAssignImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartDirectiveAssign(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A FreemarkerVisitor receives visitStartDirectiveAssign; other visitors take the
        // inherited path.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerAttrList getAttrList() {
        // Null when the directive has no attribute list, so callers must handle an assign tag that
        // carries only its name.
        return findChildByClass(FreemarkerAttrList.class);
    }

    @Override
    @NotNull
    public FreemarkerTagNameAssign getTagNameAssign() {
        // The tag name is required: findNotNullChildByClass backs the @NotNull return, so callers
        // need no null check.
        return findNotNullChildByClass(FreemarkerTagNameAssign.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Both reference methods delegate to the helper with this node, so resolution rules are
        // changed there, not here.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }
}
