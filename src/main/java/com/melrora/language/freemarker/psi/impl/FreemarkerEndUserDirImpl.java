/*
 * Wraps a parsed AST node as the PSI element for a closing user-directive tag. It exposes the
 * tag's optional directive-name child and hands the directive text, the presentation and reference
 * resolution to FreemarkerPsiImplUtil. Visitors reach it through double dispatch: a
 * FreemarkerVisitor gets visitEndUserDir, and any other visitor gets the platform's generic
 * handling.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerEndUserDir;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerUserDirName;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerEndUserDirImpl extends ASTWrapperPsiElement implements FreemarkerEndUserDir {

    public FreemarkerEndUserDirImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitEndUserDir(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check routes language-aware visitors to the typed overload and its
        // specific callback; a plain PsiElementVisitor goes to the superclass, which calls its
        // generic visitElement.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerUserDirName getUserDirName() {
        // Returns the first direct child of that type, or null when the tag has no such child, so
        // callers must check before using it.
        return findChildByClass(FreemarkerUserDirName.class);
    }

    @Override
    public String getUserDirective() {
        return FreemarkerPsiImplUtil.getUserDirective(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        // Both reference methods delegate to the same utility, so this element's references come
        // from FreemarkerPsiImplUtil instead of the wrapper's inherited behaviour.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
