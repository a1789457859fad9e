/*
 * Declares an inline expression node made of a required start tag, a never-null list of content
 * pieces, and a required end tag. getInlineExpression gives its text, and the node also supplies a
 * presentation and references.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerInlineExpression extends PsiElement {

  @NotNull
  FreemarkerEndInlineExprTag getEndInlineExprTag();

  @NotNull
  List<FreemarkerInlineContent> getInlineContentList();

  @NotNull
  FreemarkerStartInlineExprTag getStartInlineExprTag();

  String getInlineExpression();

  ItemPresentation getPresentation();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
