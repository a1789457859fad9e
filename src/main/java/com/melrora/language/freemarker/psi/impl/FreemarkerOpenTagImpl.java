/*
 * Wraps an opening FreeMarker tag as a PSI node that may hold a start-directive child, a
 * user-directive child, or neither, as far as these getters are concerned. The directive name, tag
 * content and references are resolved by FreemarkerPsiImplUtil from this node. Visitor dispatch
 * follows the same two-step pattern as the other tag nodes.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartDirective;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDir;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerOpenTagImpl extends ASTWrapperPsiElement implements FreemarkerOpenTag {
    public FreemarkerOpenTagImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitOpenTag(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A FreemarkerVisitor receives visitOpenTag; any other visitor falls back to the inherited
        // generic handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerStartDirective getStartDirective() {
        // Both getters return the first direct child of the given type or null, unlike the
        // required children of other tag nodes, so callers must check before use.
        return findChildByClass(FreemarkerStartDirective.class);
    }

    @Override
    @Nullable
    public FreemarkerStartUserDir getStartUserDir() {
        return findChildByClass(FreemarkerStartUserDir.class);
    }

    @Override
    public String getDirective() {
        // getDirective and getTagContent carry no nullness annotation, so the shown code gives no
        // guarantee that they return a value.
        return FreemarkerPsiImplUtil.getDirective(this);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    public PsiElement getTagContent() {
        return FreemarkerPsiImplUtil.getTagContent(this);
    }
}
