/*
 * Declares the simple form of a directive start. It has a required simple tag name, an optional
 * attribute list, and references for navigation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerStartDirectiveSimple extends PsiElement {

  @Nullable
  FreemarkerAttrList getAttrList();

  @NotNull
  FreemarkerTagNameSimple getTagNameSimple();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
