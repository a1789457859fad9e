/*
 * Exposes the FreeMarker directive open tags and expressions among its direct children as two
 * separate lists. Visiting sends a FreemarkerVisitor to visitHtmlTagElement and other visitors to
 * the superclass.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerExpr;
import com.melrora.language.freemarker.psi.FreemarkerHtmlTagElement;
import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FreemarkerHtmlTagElementImpl extends ASTWrapperPsiElement implements FreemarkerHtmlTagElement {

    public FreemarkerHtmlTagElementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlTagElement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<FreemarkerOpenTag> getOpenTagList() {
        // Collects direct children only, in document order. The list is empty rather than null
        // when there are none, so callers can iterate without a check; the two lists are gathered
        // independently, so their relative order is not kept.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerOpenTag.class);
    }

    @Override
    @NotNull
    public List<FreemarkerExpr> getExprList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerExpr.class);
    }
}
