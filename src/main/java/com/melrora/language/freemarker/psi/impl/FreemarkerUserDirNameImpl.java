/*
 * Wraps the parser's user-dir-name node as a PSI element with no child accessors of its own. Its
 * only behaviour is visitor dispatch: a Freemarker visitor receives visitUserDirName, and any
 * other visitor gets the superclass's generic element visit.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerUserDirName;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class FreemarkerUserDirNameImpl extends ASTWrapperPsiElement implements FreemarkerUserDirName {
    public FreemarkerUserDirNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitUserDirName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

}
