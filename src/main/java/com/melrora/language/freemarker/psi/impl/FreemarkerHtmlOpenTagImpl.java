/*
 * Wraps an HTML opening tag and extends HtmlOpenTagMixin. The FreemarkerHtmlTag child is mandatory
 * and fetched with findNotNullChildByClass, while the FreemarkerHtmlTagElement child may be absent
 * and is then returned as null. This differs from the self-closed tag node, where both children
 * are required. Tag name and presentation come from FreemarkerPsiImplUtil, and visiting sends a
 * FreemarkerVisitor to visitHtmlOpenTag.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlTagElement;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerHtmlOpenTagImpl extends HtmlOpenTagMixin implements FreemarkerHtmlOpenTag {

    public FreemarkerHtmlOpenTagImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlOpenTag(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public FreemarkerHtmlTag getHtmlTag() {
        return findNotNullChildByClass(FreemarkerHtmlTag.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlTagElement getHtmlTagElement() {
        // Null when the opening tag has no such child, so callers must check before use.
        return findChildByClass(FreemarkerHtmlTagElement.class);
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
