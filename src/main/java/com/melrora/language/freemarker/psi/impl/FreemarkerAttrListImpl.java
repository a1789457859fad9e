/*
 * PSI element for an attribute list that wraps one AST node and exposes its expression children. A
 * FreemarkerVisitor is routed to visitAttrList.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerAttrList;
import com.melrora.language.freemarker.psi.FreemarkerExpr;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FreemarkerAttrListImpl extends ASTWrapperPsiElement implements FreemarkerAttrList {

    public FreemarkerAttrListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitAttrList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A visitor of any other type gets the base class's generic element visit, so plain
        // platform visitors still reach this node.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<FreemarkerExpr> getExprList() {
        // Only direct children are returned, in source order, and the list is empty when there are
        // none. Nested expressions stay inside their parents.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerExpr.class);
    }

}
