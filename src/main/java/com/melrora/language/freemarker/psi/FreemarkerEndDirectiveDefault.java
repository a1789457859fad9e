/*
 * Declares the end node for built-in directives. It has an optional tag name child and gives the
 * directive name as a string, a presentation for UI views, and references for navigation.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerEndDirectiveDefault extends PsiElement {

  @Nullable
  FreemarkerTagName getTagName();

  String getDirective();

  ItemPresentation getPresentation();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
