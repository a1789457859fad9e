/*
 * Marks the end of an inline expression tag in the PSI tree and adds only visitor routing. A
 * FreemarkerVisitor goes to visitEndInlineExprTag, and any other visitor gets the base class's
 * visit for a generic element.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerEndInlineExprTag;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerEndInlineExprTagImpl extends ASTWrapperPsiElement implements FreemarkerEndInlineExprTag {

    public FreemarkerEndInlineExprTagImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitEndInlineExprTag(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

}
