/*
 * Declares a built-in directive's start node, whose form is shown by which of three nullable
 * getters (assign, default or simple) returns a child. It also gives the directive name, a
 * presentation, a name identifier and references.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerStartDirective extends PsiElement {

  @Nullable
  FreemarkerStartDirectiveAssign getStartDirectiveAssign();

  @Nullable
  FreemarkerStartDirectiveDefault getStartDirectiveDefault();

  @Nullable
  FreemarkerStartDirectiveSimple getStartDirectiveSimple();

  String getDirective();

  ItemPresentation getPresentation();

  PsiElement getNameIdentifier();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
