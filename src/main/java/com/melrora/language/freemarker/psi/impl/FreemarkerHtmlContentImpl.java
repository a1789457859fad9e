/*
 * Wraps a parsed HTML content node as a PSI element, building on HtmlContentMixin. It exposes the
 * node's inner parts as a list of FreemarkerHtmlInner children and delegates reference lookup to
 * FreemarkerPsiImplUtil. Visitors dispatch to visitHtmlContent.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerHtmlContent;
import com.melrora.language.freemarker.psi.FreemarkerHtmlInner;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerHtmlContentImpl extends HtmlContentMixin implements FreemarkerHtmlContent {

    public FreemarkerHtmlContentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitHtmlContent(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Freemarker visitors are passed to HtmlContentMixin's accept rather than directly to
        // the platform wrapper.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<FreemarkerHtmlInner> getHtmlInnerList() {
        // Collects only direct children of the type, in document order, not nested descendants. It
        // returns an empty list, never null, when the content has no inner parts.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, FreemarkerHtmlInner.class);
    }


    @NotNull
    @Override
    public PsiReference[] getReferences() {
        // These reference overrides take precedence over any that HtmlContentMixin provides, so
        // resolution goes through the shared utility.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
