/*
 * Wraps a parsed tag-content node of the syntax tree as a PSI element that exposes its direct
 * children grouped by kind and gets its references from the shared helper. Visitors reach it
 * through double dispatch: a Freemarker visitor is sent to its visitTagContent callback, while any
 * other visitor falls back to the platform's generic handling. Each list getter scans only
 * immediate children, so elements nested inside an open tag are not returned here.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerComment;
import com.melrora.language.freemarker.psi.FreemarkerExpr;
import com.melrora.language.freemarker.psi.FreemarkerHtml;
import com.melrora.language.freemarker.psi.FreemarkerInlineExpression;
import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerTagContent;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerTagContentImpl extends ASTWrapperPsiElement implements FreemarkerTagContent {
    public FreemarkerTagContentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitTagContent(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets platform visitors that know nothing of the Freemarker
        // callbacks still visit this node; they get the default element visit from the superclass
        // instead.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<FreemarkerComment> getCommentList() {
        // Returns the direct children of this type in source order; the result is an empty list,
        // never null, when there are none.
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
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }
}
