/*
 * Declares the default form of a user-directive start. It has a required name and optional
 * attributes, user tag content and end tag, plus references.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerStartUserDirDefault extends PsiElement {

  @Nullable
  FreemarkerAttrList getAttrList();

  @Nullable
  FreemarkerEndUserDir getEndUserDir();

  @NotNull
  FreemarkerUserDirName getUserDirName();

  @Nullable
  FreemarkerUserTagContent getUserTagContent();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
