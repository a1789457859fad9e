/*
 * Wraps a comment AST node whose start marker, end marker and HTML comment part are each an
 * optional direct child. The comment text and the display presentation come from
 * FreemarkerPsiImplUtil, which receives this element and works from it. A FreemarkerVisitor
 * reaches visitComment.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerComment;
import com.melrora.language.freemarker.psi.FreemarkerEndComment;
import com.melrora.language.freemarker.psi.FreemarkerHtmlComment;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartComment;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerCommentImpl extends ASTWrapperPsiElement implements FreemarkerComment {

    public FreemarkerCommentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitComment(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any other visitor falls back to the base class's generic element visit.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerEndComment getEndComment() {
        // Each of the three child getters returns the first direct child of its type, or null. A
        // comment that lacks one of these parts gives null from that getter.
        return findChildByClass(FreemarkerEndComment.class);
    }

    @Override
    @Nullable
    public FreemarkerHtmlComment getHtmlComment() {
        return findChildByClass(FreemarkerHtmlComment.class);
    }

    @Override
    @Nullable
    public FreemarkerStartComment getStartComment() {
        return findChildByClass(FreemarkerStartComment.class);
    }

    @Override
    public String getComment() {
        return FreemarkerPsiImplUtil.getComment(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        // The default end directive also takes its presentation from
        // FreemarkerPsiImplUtil.getPresentation, so display changes made there can affect both
        // elements.
        return FreemarkerPsiImplUtil.getPresentation(this);
    }

}
