/*
 * Declares the expression node, whose optional children include an attribute name, a comment, a
 * function name and an inline expression. Each getter returns null when that child is absent, so
 * callers test them in turn; it also supplies references.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerExpr extends PsiElement {

  @Nullable
  FreemarkerAttributeName getAttributeName();

  @Nullable
  FreemarkerComment getComment();

  @Nullable
  FreemarkerFuncName getFuncName();

  @Nullable
  FreemarkerInlineExpression getInlineExpression();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
