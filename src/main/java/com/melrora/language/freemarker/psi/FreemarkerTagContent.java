/*
 * Declares the content inside a directive as five lists, one per child kind: comments, HTML
 * elements, directive opening tags, expressions and inline expressions. It also supplies
 * references. Each list is annotated not-null, so callers need no null check.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerTagContent extends PsiElement {

  @NotNull
  List<FreemarkerComment> getCommentList();

  @NotNull
  List<FreemarkerHtml> getHtmlList();

  @NotNull
  List<FreemarkerOpenTag> getOpenTagList();

  @NotNull
  List<FreemarkerExpr> getExprList();

  @NotNull
  List<FreemarkerInlineExpression> getInlineExpressionList();

  @NotNull
  PsiReference [] getReferences();

  @Nullable
  PsiReference getReference();

}
