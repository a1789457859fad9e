/*
 * Wraps a parsed HTML element, made of an opening tag, body content and a closing tag, as a PSI
 * node. Typed visitors get their own callback. The three child getters look up direct children by
 * class. Tag name, presentation and reference queries are handed to the shared
 * FreemarkerPsiImplUtil helpers, so changes to that behaviour belong there.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtmlClose;
import com.melrora.language.freemarker.psi.FreemarkerHtmlContent;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlWithContent;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerHtmlWithContentImpl extends ASTWrapperPsiElement implements FreemarkerHtmlWithContent {
    public FreemarkerHtmlWithContentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlWithContent(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Double dispatch: a FreemarkerVisitor receives visitHtmlWithContent, while any other
        // visitor falls back to the inherited generic handling, so plain PSI walkers still reach
        // this node.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public FreemarkerHtmlClose getHtmlClose() {
        // The three getters search direct children only and promise a non-null result, so callers
        // skip null checks; a node parsed without one of these children breaks that contract.
        return findNotNullChildByClass(FreemarkerHtmlClose.class);
    }

    @Override
    @NotNull
    public FreemarkerHtmlContent getHtmlContent() {
        return findNotNullChildByClass(FreemarkerHtmlContent.class);
    }

    @Override
    @NotNull
    public FreemarkerHtmlOpenTag getHtmlOpenTag() {
        return findNotNullChildByClass(FreemarkerHtmlOpenTag.class);
    }

    @Override
    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

    @Override
    public String getHtmlTagName() {
        return FreemarkerPsiImplUtil.getHtmlTagName(this);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Both reference methods pass this node to the helper, keeping the lookup logic in one
        // place rather than in each element class.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }
}
