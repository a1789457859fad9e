/*
 * Abstract base for named PSI elements: it only passes the AST node to ASTWrapperPsiElement,
 * leaving whatever FreemarkerNamedElement requires to concrete subclasses.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class FreemarkerNamedElementImpl extends ASTWrapperPsiElement implements FreemarkerNamedElement {
    public FreemarkerNamedElementImpl(@NotNull ASTNode node) {
        super(node);
    }
}
