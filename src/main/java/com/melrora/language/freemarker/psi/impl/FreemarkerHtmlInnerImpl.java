/*
 * Wraps one item inside HTML content, which may be a template comment, an HTML tag in open,
 * self-closed or with-content form, a FreeMarker directive open tag, an expression or an inline
 * expression. Each getter returns the first direct child of its class or null, so a caller learns
 * what this item holds by finding which getters are non-null. Visiting routes a FreemarkerVisitor
 * to visitHtmlInner and any other visitor to the superclass.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerComment;
import com.melrora.language.freemarker.psi.FreemarkerExpr;
import com.melrora.language.freemarker.psi.FreemarkerHtmlInner;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenClosed;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlWithContent;
import com.melrora.language.freemarker.psi.FreemarkerInlineExpression;
import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerHtmlInnerImpl extends ASTWrapperPsiElement implements FreemarkerHtmlInner {

    public FreemarkerHtmlInnerImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlInner(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The cast lets Freemarker-specific visitors reach the typed callback, while generic
        // visitors keep the inherited behaviour.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerComment getComment() {
        return findChildByClass(FreemarkerComment.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlOpenClosed getHtmlOpenClosed() {
        return findChildByClass(FreemarkerHtmlOpenClosed.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlOpenTag getHtmlOpenTag() {
        return findChildByClass(FreemarkerHtmlOpenTag.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlWithContent getHtmlWithContent() {
        return findChildByClass(FreemarkerHtmlWithContent.class);
    }

    @Override
    @Nullable
    public FreemarkerOpenTag getOpenTag() {
        return findChildByClass(FreemarkerOpenTag.class);
    }

    @Override
    @Nullable
    public FreemarkerExpr getExpr() {
        // Matches any child whose PSI class implements FreemarkerExpr; if several qualify, only
        // the first in document order is returned.
        return findChildByClass(FreemarkerExpr.class);
    }

    @Override
    @Nullable
    public FreemarkerInlineExpression getInlineExpression() {
        return findChildByClass(FreemarkerInlineExpression.class);
    }

}
