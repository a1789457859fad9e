/*
 * Declares the token node that closes an inline expression; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerEndInlineExprTag extends PsiElement {


}
