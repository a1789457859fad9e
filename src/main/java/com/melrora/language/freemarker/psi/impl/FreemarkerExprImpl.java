/*
 * Wraps a parsed expression node as a PSI element whose parts are found by child type rather than
 * by position. Four getters each return an optional child: an attribute name, a comment, a
 * function name or an inline expression. Reference lookup is delegated to FreemarkerPsiImplUtil,
 * and visitors dispatch to visitExpr.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerAttributeName;
import com.melrora.language.freemarker.psi.FreemarkerComment;
import com.melrora.language.freemarker.psi.FreemarkerExpr;
import com.melrora.language.freemarker.psi.FreemarkerFuncName;
import com.melrora.language.freemarker.psi.FreemarkerInlineExpression;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerExprImpl extends ASTWrapperPsiElement implements FreemarkerExpr {

    public FreemarkerExprImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitExpr(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // FreemarkerVisitor instances get visitExpr; other visitors fall through to the
        // superclass's generic element visit.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerAttributeName getAttributeName() {
        // Each getter here returns the first direct child of its type, or null. The four are
        // independent, so any combination of them may be null for a given expression node.
        return findChildByClass(FreemarkerAttributeName.class);
    }

    @Override
    @Nullable
    public FreemarkerComment getComment() {
        return findChildByClass(FreemarkerComment.class);
    }

    @Override
    @Nullable
    public FreemarkerFuncName getFuncName() {
        return findChildByClass(FreemarkerFuncName.class);
    }

    @Override
    @Nullable
    public FreemarkerInlineExpression getInlineExpression() {
        return findChildByClass(FreemarkerInlineExpression.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Element references are supplied by the shared utility, which overrides the wrapper's
        // inherited lookup.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        // getReference and getReferences both delegate to the same utility. If one of them is
        // changed, keep the two consistent so that single and multiple lookups agree.
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
