/*
 * Declares the closing-tag node for a directive. It holds a built-in end directive or a
 * user-directive end, both nullable, and also gives the directive name as text and an optional
 * reference.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.Nullable;

public interface FreemarkerCloseTag extends PsiElement {

  @Nullable
  FreemarkerEndDirectiveDefault getEndDirectiveDefault();

  @Nullable
  FreemarkerEndUserDir getEndUserDir();

  String getDirective();

  @Nullable
  PsiReference getReference();

}
