package com.melrora.language.freemarker.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.melrora.language.freemarker.psi.FreemarkerHtmlContent;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlWithContent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI base of the content between an HTML open tag and its close tag.
 */
public abstract class HtmlContentMixin extends ASTWrapperPsiElement implements FreemarkerHtmlContent {

    public HtmlContentMixin(@NotNull ASTNode node) {
        super(node);
    }

    /** The open tag this content belongs to, or null when it stands outside an element. */
    @Nullable
    public FreemarkerHtmlOpenTag getOpenTag() {
        PsiElement parent = getParent();
        return parent instanceof FreemarkerHtmlWithContent ? ((FreemarkerHtmlWithContent) parent).getHtmlOpenTag() : null;
    }
}
