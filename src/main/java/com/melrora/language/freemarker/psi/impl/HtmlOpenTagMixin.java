package com.melrora.language.freemarker.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerTypes;
import org.jetbrains.annotations.NotNull;

/**
 * PSI base of an HTML open tag. {@link #hasContent()} tells whether the tag opens an element with
 * content and a close tag (it stands in an HTML_WITH_CONTENT node) rather than standing alone like
 * {@code <br>}; {@link #setHasContent(boolean)} overrides what the tree says.
 */
public abstract class HtmlOpenTagMixin extends ASTWrapperPsiElement implements FreemarkerHtmlOpenTag {

    private Boolean hasContent;

    public HtmlOpenTagMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public boolean hasContent() {
        if (hasContent != null) return hasContent;
        ASTNode parent = getNode().getTreeParent();
        return parent != null && parent.getElementType() == FreemarkerTypes.HTML_WITH_CONTENT;
    }

    @Override
    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }
}
