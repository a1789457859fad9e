/*
 * Wraps a simple start-directive node, one that exposes only a tag name and an optional attribute
 * list, with no content or end-directive children. Visitors are routed to the callback for this
 * node kind, and references come from the shared helper.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerAttrList;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveSimple;
import com.melrora.language.freemarker.psi.FreemarkerTagNameSimple;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerStartDirectiveSimpleImpl extends ASTWrapperPsiElement implements FreemarkerStartDirectiveSimple {

    public FreemarkerStartDirectiveSimpleImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartDirectiveSimple(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Double dispatch: non-Freemarker visitors get the base class's generic handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerAttrList getAttrList() {
        // Null when the directive carries no attributes.
        return findChildByClass(FreemarkerAttrList.class);
    }

    @Override
    @NotNull
    public FreemarkerTagNameSimple getTagNameSimple() {
        // Required child: the lookup fails rather than returning null if the tag-name node is
        // missing.
        return findNotNullChildByClass(FreemarkerTagNameSimple.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Delegated to the helper shared with the other directive elements.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
