/*
 * Declares an HTML closing tag node with a required tag child, its tag name as text, and a
 * presentation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface FreemarkerHtmlClose extends PsiElement {

  @NotNull
  FreemarkerHtmlTag getHtmlTag();

  String getHtmlTagName();

  ItemPresentation getPresentation();

}
