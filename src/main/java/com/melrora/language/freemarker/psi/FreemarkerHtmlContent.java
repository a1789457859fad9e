/*
 * Declares the body of an HTML element with content as a list of inner nodes, plus references for
 * navigation. The list is never null.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerHtmlContent extends PsiElement {

  @NotNull
  List<FreemarkerHtmlInner> getHtmlInnerList();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
