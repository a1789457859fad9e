/*
 * Wraps one parsed default start-directive node as a PSI element, exposing its children through
 * typed getters and sending visitors to a callback for this node kind. The class keeps no state
 * beyond the wrapped AST node, so each getter reads the current tree, and reference lookups go to
 * the shared FreemarkerPsiImplUtil helper.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerAttrList;
import com.melrora.language.freemarker.psi.FreemarkerEndDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerTagContent;
import com.melrora.language.freemarker.psi.FreemarkerTagNameDefault;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerStartDirectiveDefaultImpl extends ASTWrapperPsiElement implements FreemarkerStartDirectiveDefault {

    public FreemarkerStartDirectiveDefaultImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartDirectiveDefault(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Double dispatch: a Freemarker visitor gets the typed callback, and any other visitor
        // falls back to the base class's generic element handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerAttrList getAttrList() {
        // Returns the first direct child of this type, or null when the directive has no attribute
        // list.
        return findChildByClass(FreemarkerAttrList.class);
    }

    @Override
    @Nullable
    public FreemarkerEndDirectiveDefault getEndDirectiveDefault() {
        // Null when no end-directive child sits under this node, so callers must check before use.
        return findChildByClass(FreemarkerEndDirectiveDefault.class);
    }

    @Override
    @Nullable
    public FreemarkerTagContent getTagContent() {
        return findChildByClass(FreemarkerTagContent.class);
    }

    @Override
    @NotNull
    public FreemarkerTagNameDefault getTagNameDefault() {
        // Unlike the other getters, this lookup requires the child: if no tag-name node is present
        // it fails instead of returning null, so the parser must always give this directive a tag
        // name.
        return findNotNullChildByClass(FreemarkerTagNameDefault.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // The same helper serves every directive element here, so a change there affects all of
        // them.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
