/*
 * Models an inline expression as a PSI node framed by a start tag and an end tag, with zero or
 * more content children between them. The accessors read those direct children. The expression
 * text, presentation and references are computed by FreemarkerPsiImplUtil from this node, so none
 * of them is stored in this class.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerEndInlineExprTag;
import com.melrora.language.freemarker.psi.FreemarkerInlineContent;
import com.melrora.language.freemarker.psi.FreemarkerInlineExpression;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartInlineExprTag;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerInlineExpressionImpl extends ASTWrapperPsiElement implements FreemarkerInlineExpression {
    public FreemarkerInlineExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitInlineExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routes a FreemarkerVisitor to visitInlineExpression and leaves other visitors to the
        // inherited handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public FreemarkerEndInlineExprTag getEndInlineExprTag() {
        // The end and start tags are required children: findNotNullChildByClass backs the @NotNull
        // return, so an expression parsed without one of them violates that contract.
        return findNotNullChildByClass(FreemarkerEndInlineExprTag.class);
    }

    @Override
    @NotNull
    public List<FreemarkerInlineContent> getInlineContentList() {
        // Collects direct children of the content type in tree order; an expression with no
        // content yields an empty list, never null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerInlineContent.class);
    }

    @Override
    @NotNull
    public FreemarkerStartInlineExprTag getStartInlineExprTag() {
        return findNotNullChildByClass(FreemarkerStartInlineExprTag.class);
    }

    @Override
    public String getInlineExpression() {
        // The text is derived by the helper on each call rather than cached here, so it follows
        // the current tree.
        return FreemarkerPsiImplUtil.getInlineExpression(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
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
