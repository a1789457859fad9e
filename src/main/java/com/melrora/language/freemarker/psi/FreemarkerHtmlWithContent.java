/*
 * Declares a complete HTML element whose opening tag, body content and closing tag are all
 * required and never null. It also gives its tag name, a presentation, and references for
 * navigation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerHtmlWithContent extends PsiElement {

  @NotNull
  FreemarkerHtmlClose getHtmlClose();

  @NotNull
  FreemarkerHtmlContent getHtmlContent();

  @NotNull
  FreemarkerHtmlOpenTag getHtmlOpenTag();

  ItemPresentation getPresentation();

  String getHtmlTagName();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
