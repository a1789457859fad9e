/*
 * Declares the token node that opens an inline expression; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerStartInlineExprTag extends PsiElement {


}
