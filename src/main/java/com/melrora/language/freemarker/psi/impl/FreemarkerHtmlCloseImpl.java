/*
 * Wraps a parsed closing HTML tag as a PSI element. Its single structural child, the tag node, is
 * required. The tag name and the presentation are computed by FreemarkerPsiImplUtil from this
 * element, and visitors dispatch to visitHtmlClose.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtmlClose;
import com.melrora.language.freemarker.psi.FreemarkerHtmlTag;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerHtmlCloseImpl extends ASTWrapperPsiElement implements FreemarkerHtmlClose {

    public FreemarkerHtmlCloseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlClose(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // FreemarkerVisitor instances get visitHtmlClose; all others go to the superclass's
        // generic visit.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public FreemarkerHtmlTag getHtmlTag() {
        // findNotNullChildByClass fails instead of returning null when no tag child exists. The
        // @NotNull contract therefore depends on every close node having a tag child, and a
        // missing child surfaces here rather than at the caller.
        return findNotNullChildByClass(FreemarkerHtmlTag.class);
    }

    @Override
    public String getHtmlTagName() {
        // The name comes from the utility, not from reading getHtmlTag directly.
        return FreemarkerPsiImplUtil.getHtmlTagName(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

}
