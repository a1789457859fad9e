/*
 * Marks the start of a FreeMarker comment in the PSI tree; it has no child accessors or
 * references, and its only behaviour is visitor dispatch.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerStartComment;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerStartCommentImpl extends ASTWrapperPsiElement implements FreemarkerStartComment {
    public FreemarkerStartCommentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartComment(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routes a FreemarkerVisitor to visitStartComment and sends any other visitor to the
        // inherited handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }
}
