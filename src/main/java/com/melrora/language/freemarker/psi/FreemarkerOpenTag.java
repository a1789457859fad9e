/*
 * Declares a directive opening tag that holds a built-in start directive or a user-directive
 * start, both nullable. It gives the directive name and references, and returns its content as a
 * plain element with no nullability annotation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerOpenTag extends PsiElement {

  @Nullable
  FreemarkerStartDirective getStartDirective();

  @Nullable
  FreemarkerStartUserDir getStartUserDir();

  String getDirective();

  @NotNull
  PsiReference[] getReferences();

  PsiElement getTagContent();

}
