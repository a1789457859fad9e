/*
 * Wraps the parser's tag-name-assign node as a PSI element with no child accessors of its own. Its
 * only behaviour is visitor dispatch: a Freemarker visitor receives visitTagNameAssign, and any
 * other visitor gets the superclass's generic element visit.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerTagNameAssign;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerTagNameAssignImpl extends ASTWrapperPsiElement implements FreemarkerTagNameAssign {
    public FreemarkerTagNameAssignImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitTagNameAssign(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

}
