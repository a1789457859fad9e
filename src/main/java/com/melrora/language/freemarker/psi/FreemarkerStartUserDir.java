/*
 * Declares a user-defined directive's start node. Unlike the other nodes it extends
 * FreemarkerNamedElement, so its name can be read, changed through setName, and located through
 * its name identifier. It also gives the directive text, a presentation and references.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerStartUserDir extends FreemarkerNamedElement {

  @Nullable
  FreemarkerStartUserDirDefault getStartUserDirDefault();

  String getUserDirective();

  ItemPresentation getPresentation();

  String getName();

  PsiElement setName(String name);

  PsiElement getNameIdentifier();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
