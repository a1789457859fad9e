/*
 * Declares the end node for user-defined directives. It has an optional user-directive name child
 * and gives the directive text, a presentation for UI views, and references for navigation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerEndUserDir extends PsiElement {

  @Nullable
  FreemarkerUserDirName getUserDirName();

  String getUserDirective();

  ItemPresentation getPresentation();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
