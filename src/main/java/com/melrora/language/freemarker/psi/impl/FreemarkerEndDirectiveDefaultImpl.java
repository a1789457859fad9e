/*
 * Wraps the end of a default directive, whose optional tag-name child holds the name. The
 * directive name, presentation and references are all computed by FreemarkerPsiImplUtil from this
 * element, so this class only forwards calls. A FreemarkerVisitor reaches
 * visitEndDirectiveDefault.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerEndDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerTagName;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerEndDirectiveDefaultImpl extends ASTWrapperPsiElement implements FreemarkerEndDirectiveDefault {

    public FreemarkerEndDirectiveDefaultImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitEndDirectiveDefault(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any other visitor gets the base class's generic element visit.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerTagName getTagName() {
        // Returns the first direct tag-name child, or null when the end tag has none.
        return findChildByClass(FreemarkerTagName.class);
    }

    @Override
    public String getDirective() {
        return FreemarkerPsiImplUtil.getDirective(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // The array form is declared never null, while getReference below is declared nullable.
        // Code that handles "no reference" must account for each form.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
