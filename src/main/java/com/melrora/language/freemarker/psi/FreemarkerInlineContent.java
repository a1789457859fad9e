/*
 * Declares one piece of an inline expression's content, which can carry references to other
 * elements for navigation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerInlineContent extends PsiElement {

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
