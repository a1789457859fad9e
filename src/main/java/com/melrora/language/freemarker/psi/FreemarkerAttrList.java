/*
 * Declares the tree node for a directive's attribute list, which gives each parsed expression as a
 * child element.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FreemarkerAttrList extends PsiElement {

  @NotNull
  List<FreemarkerExpr> getExprList();

}
