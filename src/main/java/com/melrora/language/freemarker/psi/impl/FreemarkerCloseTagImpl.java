/*
 * Wraps a closing-tag AST node whose child may be a default end directive or a user-directive end.
 * The directive name and the reference are worked out by FreemarkerPsiImplUtil from this element,
 * so changes to how they are found belong in that helper.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerCloseTag;
import com.melrora.language.freemarker.psi.FreemarkerEndDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerEndUserDir;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerCloseTagImpl extends ASTWrapperPsiElement implements FreemarkerCloseTag {

    public FreemarkerCloseTagImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitCloseTag(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A visitor that is not a FreemarkerVisitor gets the base class's visit instead of
        // visitCloseTag.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerEndDirectiveDefault getEndDirectiveDefault() {
        // findChildByClass returns the first direct child of that type, or null. This getter and
        // getEndUserDir can therefore each return null, and callers must check both.
        return findChildByClass(FreemarkerEndDirectiveDefault.class);
    }

    @Override
    @Nullable
    public FreemarkerEndUserDir getEndUserDir() {
        return findChildByClass(FreemarkerEndUserDir.class);
    }

    @Override
    public String getDirective() {
        return FreemarkerPsiImplUtil.getDirective(this);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
