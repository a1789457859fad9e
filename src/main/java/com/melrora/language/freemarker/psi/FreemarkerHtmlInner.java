/*
 * Declares one item inside HTML content. Each getter returns the child of that kind or null, so
 * callers test them in turn to learn whether the item is a comment, an HTML tag form, a directive
 * opening tag, an expression or an inline expression.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface FreemarkerHtmlInner extends PsiElement {

  @Nullable
  FreemarkerComment getComment();

  @Nullable
  FreemarkerHtmlOpenClosed getHtmlOpenClosed();

  @Nullable
  FreemarkerHtmlOpenTag getHtmlOpenTag();

  @Nullable
  FreemarkerHtmlWithContent getHtmlWithContent();

  @Nullable
  FreemarkerOpenTag getOpenTag();

  @Nullable
  FreemarkerExpr getExpr();

  @Nullable
  FreemarkerInlineExpression getInlineExpression();

}
