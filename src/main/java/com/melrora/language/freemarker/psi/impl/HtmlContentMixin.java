package com.melrora.language.freemarker.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.melrora.language.freemarker.psi.FreemarkerHtmlContent;
import org.jetbrains.annotations.NotNull;

/**
 * PSI base of the content between an HTML open tag and its close tag.
 */
public abstract class HtmlContentMixin extends ASTWrapperPsiElement implements FreemarkerHtmlContent {

    public HtmlContentMixin(@NotNull ASTNode node) {
        super(node);
    }
}
