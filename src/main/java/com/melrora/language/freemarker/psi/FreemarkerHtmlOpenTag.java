/*
 * Declares an HTML opening tag node with a required tag, an optional tag element, its tag name and
 * a presentation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerHtmlOpenTag extends PsiElement {

  @NotNull
  FreemarkerHtmlTag getHtmlTag();

  @Nullable
  FreemarkerHtmlTagElement getHtmlTagElement();

  /**
   * Together with setHasContent this forms a writable flag on the node, so the value read is
   * whatever the setter last stored.
   */
  boolean hasContent();

  void setHasContent(boolean hasContent);

  String getHtmlTagName();

  ItemPresentation getPresentation();

}
