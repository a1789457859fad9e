/*
 * Declares the default form of a directive start. Besides its required tag name, it may carry an
 * attribute list, tag content and an end directive, each nullable, and it supplies references.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerStartDirectiveDefault extends PsiElement {

  @Nullable
  FreemarkerAttrList getAttrList();

  @Nullable
  FreemarkerEndDirectiveDefault getEndDirectiveDefault();

  @Nullable
  FreemarkerTagContent getTagContent();

  @NotNull
  FreemarkerTagNameDefault getTagNameDefault();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
