/*
 * Wraps a start-directive node whose concrete form shows up as an assign, default or simple child.
 * Each form getter returns that child or null, so callers test which one is present. Directive
 * text, presentation, name identifier and references all come from FreemarkerPsiImplUtil overloads
 * that take this type. The class holds no state of its own beyond the wrapped AST node.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartDirective;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveAssign;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveSimple;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerStartDirectiveImpl extends ASTWrapperPsiElement implements FreemarkerStartDirective {

    public FreemarkerStartDirectiveImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartDirective(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Freemarker visitors get the typed callback, and other visitors fall back to generic
        // element handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerStartDirectiveAssign getStartDirectiveAssign() {
        // The three form getters are separate lookups, and nothing here forces exactly one of them
        // to be non-null; that depends on what the parser placed under this node.
        return findChildByClass(FreemarkerStartDirectiveAssign.class);
    }

    @Override
    @Nullable
    public FreemarkerStartDirectiveDefault getStartDirectiveDefault() {
        return findChildByClass(FreemarkerStartDirectiveDefault.class);
    }

    @Override
    @Nullable
    public FreemarkerStartDirectiveSimple getStartDirectiveSimple() {
        return findChildByClass(FreemarkerStartDirectiveSimple.class);
    }

    public String getDirective() {
        // The directive string is worked out by the helper from this element, and this class does
        // no parsing of its own.
        return FreemarkerPsiImplUtil.getDirective(this);
    }

    public ItemPresentation getPresentation() {
        // Presentation and name identifier come from helper overloads for this element type, so
        // behavior differs from the user-directive element only as far as those overloads differ.
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

    public PsiElement getNameIdentifier() {
        return FreemarkerPsiImplUtil.getNameIdentifier(this);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Both reference methods delegate to the helper, so keep them consistent when changing
        // either.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
