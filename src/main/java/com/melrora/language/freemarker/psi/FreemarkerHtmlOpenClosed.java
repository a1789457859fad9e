/*
 * Declares an HTML tag node that both opens and closes. It has a required tag child and a required
 * tag-element child, and gives its tag name as text and a presentation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface FreemarkerHtmlOpenClosed extends PsiElement {

  @NotNull
  FreemarkerHtmlTag getHtmlTag();

  @NotNull
  FreemarkerHtmlTagElement getHtmlTagElement();

  String getHtmlTagName();

  ItemPresentation getPresentation();

}
