/*
 * Declares a directive tag name node that wraps a default or a simple tag name, each returned by
 * its own nullable getter, plus references for navigation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerTagName extends PsiElement {

  @Nullable
  FreemarkerTagNameDefault getTagNameDefault();

  @Nullable
  FreemarkerTagNameSimple getTagNameSimple();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
