/*
 * Declares the comment node, which may hold a start marker, an end marker or an HTML comment
 * child. It gives the comment text and a presentation for structure and navigation views.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface FreemarkerComment extends PsiElement {

  @Nullable
  FreemarkerEndComment getEndComment();

  @Nullable
  FreemarkerHtmlComment getHtmlComment();

  @Nullable
  FreemarkerStartComment getStartComment();

  String getComment();

  ItemPresentation getPresentation();

}
