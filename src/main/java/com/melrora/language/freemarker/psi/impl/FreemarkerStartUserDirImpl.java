/*
 * Wraps the outer node of a user-defined directive start, which holds the detailed form as an
 * optional child. Naming, renaming, presentation and references are all delegated to
 * FreemarkerPsiImplUtil overloads that take this type, so the rename and lookup logic lives in one
 * place. The class stores nothing beyond the wrapped AST node, so every answer reflects the
 * current tree.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDir;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDirDefault;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerStartUserDirImpl extends ASTWrapperPsiElement implements FreemarkerStartUserDir {

    public FreemarkerStartUserDirImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartUserDir(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Freemarker visitors get the typed callback, and others fall back to generic element
        // handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerStartUserDirDefault getStartUserDirDefault() {
        // Null when the parser produced no detailed form under this node, so the name helpers
        // below may also have nothing to read.
        return findChildByClass(FreemarkerStartUserDirDefault.class);
    }

    public String getUserDirective() {
        // The user-directive string is derived by the helper, not stored here.
        return FreemarkerPsiImplUtil.getUserDirective(this);
    }

    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

    public String getName() {
        // Name reading and renaming both go through the helper, so they must stay in step for
        // renames to round-trip.
        return FreemarkerPsiImplUtil.getName(this);
    }

    public PsiElement setName(String newName) {
        // Returns whatever element the helper yields after the rename, and callers should continue
        // with that element.
        return FreemarkerPsiImplUtil.setName(this, newName);
    }

    public PsiElement getNameIdentifier() {
        // Name identifier lookup is delegated the same way as the name itself.
        return FreemarkerPsiImplUtil.getNameIdentifier(this);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
