/*
 * Wraps a self-closed HTML tag whose FreemarkerHtmlTag child and FreemarkerHtmlTagElement child
 * are both required. Each is fetched with findNotNullChildByClass, which fails instead of
 * returning null when the child is missing. The tag name and presentation are computed by
 * FreemarkerPsiImplUtil from this node, and visiting sends a FreemarkerVisitor to
 * visitHtmlOpenClosed.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenClosed;
import com.melrora.language.freemarker.psi.FreemarkerHtmlTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlTagElement;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerHtmlOpenClosedImpl extends ASTWrapperPsiElement implements FreemarkerHtmlOpenClosed {

    public FreemarkerHtmlOpenClosedImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlOpenClosed(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public FreemarkerHtmlTag getHtmlTag() {
        // Callers may use the result without a null check; if the child is absent, the lookup
        // fails here rather than returning null.
        return findNotNullChildByClass(FreemarkerHtmlTag.class);
    }

    @Override
    @NotNull
    public FreemarkerHtmlTagElement getHtmlTagElement() {
        // Mandatory here, unlike on the opening-tag node, where the same accessor may return null.
        return findNotNullChildByClass(FreemarkerHtmlTagElement.class);
    }

    @Override
    public String getHtmlTagName() {
        return FreemarkerPsiImplUtil.getHtmlTagName(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

}
