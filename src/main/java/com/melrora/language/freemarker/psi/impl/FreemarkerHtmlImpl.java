/*
 * Wraps one AST node for an HTML construct in a FreeMarker template. Each accessor looks among the
 * direct children for one possible part (open tag, self-closed tag, tag with content, close tag,
 * interrupted tag) and returns null if the parse did not produce that part, so callers find out
 * which parts are present by testing for null. Visiting is double-dispatched: a FreemarkerVisitor
 * reaches visitHtml, and any other visitor takes the inherited path. Presentation and references
 * are not computed here but by FreemarkerPsiImplUtil, with this node passed in.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtml;
import com.melrora.language.freemarker.psi.FreemarkerHtmlClose;
import com.melrora.language.freemarker.psi.FreemarkerHtmlInterrupted;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenClosed;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlWithContent;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerHtmlImpl extends ASTWrapperPsiElement implements FreemarkerHtml {

    public FreemarkerHtmlImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtml(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only a FreemarkerVisitor gets the typed callback. Any other visitor goes to the
        // superclass, so generic tree walkers still see this node.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerHtmlClose getHtmlClose() {
        // Returns the first direct child that is an instance of this type, or null if there is
        // none; deeper descendants are not searched.
        return findChildByClass(FreemarkerHtmlClose.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlInterrupted getHtmlInterrupted() {
        return findChildByClass(FreemarkerHtmlInterrupted.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlOpenClosed getHtmlOpenClosed() {
        return findChildByClass(FreemarkerHtmlOpenClosed.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlOpenTag getHtmlOpenTag() {
        return findChildByClass(FreemarkerHtmlOpenTag.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlWithContent getHtmlWithContent() {
        return findChildByClass(FreemarkerHtmlWithContent.class);
    }

    @Override
    public ItemPresentation getPresentation() {
        return FreemarkerPsiImplUtil.getPresentation(this);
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
