/*
 * Declares the inner part of an HTML tag, giving the directive opening tags and expressions found
 * there as two lists that are never null.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FreemarkerHtmlTagElement extends PsiElement {

  @NotNull
  List<FreemarkerOpenTag> getOpenTagList();

  @NotNull
  List<FreemarkerExpr> getExprList();

}
