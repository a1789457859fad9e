/*
 * Wraps a user-tag content node as a PSI element, exposing its direct children of each kind as
 * typed lists and delegating reference lookup to the shared helper. Visitors get double dispatch:
 * Freemarker visitors reach visitUserTagContent, and others fall back to the platform's default
 * handling. Each list is built anew from the current tree on every call and is not cached.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerComment;
import com.melrora.language.freemarker.psi.FreemarkerExpr;
import com.melrora.language.freemarker.psi.FreemarkerHtml;
import com.melrora.language.freemarker.psi.FreemarkerInlineExpression;
import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerUserTagContent;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerUserTagContentImpl extends ASTWrapperPsiElement implements FreemarkerUserTagContent {
    public FreemarkerUserTagContentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitUserTagContent(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A visitor that is not a Freemarker visitor has no language-specific callback to call, so
        // the superclass routes it to the generic element visit instead.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<FreemarkerComment> getCommentList() {
        // Only immediate children are scanned, in source order; comments nested deeper, for
        // example inside an open tag, are not included, and an empty list is returned when none
        // exist.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerComment.class);
    }

    @Override
    @NotNull
    public List<FreemarkerHtml> getHtmlList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerHtml.class);
    }

    @Override
    @NotNull
    public List<FreemarkerOpenTag> getOpenTagList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerOpenTag.class);
    }

    @Override
    @NotNull
    public List<FreemarkerExpr> getExprList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerExpr.class);
    }

    @Override
    @NotNull
    public List<FreemarkerInlineExpression> getInlineExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerInlineExpression.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Both reference methods delegate to the shared helper, so reference behaviour for this
        // node is defined there rather than in this class.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }
}
