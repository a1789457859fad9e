/*
 * Declares the HTML element node in the template tree. Its shape is shown by which optional child
 * is present: a closing tag, an interrupted element, an open-closed tag, a bare opening tag or an
 * element with content. Since each getter may return null, callers test them in turn; the node
 * also supplies a presentation and references.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerHtml extends PsiElement {

  @Nullable
  FreemarkerHtmlClose getHtmlClose();

  @Nullable
  FreemarkerHtmlInterrupted getHtmlInterrupted();

  @Nullable
  FreemarkerHtmlOpenClosed getHtmlOpenClosed();

  @Nullable
  FreemarkerHtmlOpenTag getHtmlOpenTag();

  @Nullable
  FreemarkerHtmlWithContent getHtmlWithContent();

  ItemPresentation getPresentation();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
