/*
 * Wraps the parser's tag-name-default node as a PSI element with no child accessors of its own.
 * Its only behaviour is visitor dispatch: a Freemarker visitor receives visitTagNameDefault, and
 * any other visitor gets the superclass's generic element visit.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerTagNameDefault;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerTagNameDefaultImpl extends ASTWrapperPsiElement implements FreemarkerTagNameDefault {
    public FreemarkerTagNameDefaultImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitTagNameDefault(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

}
