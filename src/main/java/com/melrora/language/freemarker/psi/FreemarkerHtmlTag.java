/*
 * Declares the node for an HTML tag token; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerHtmlTag extends PsiElement {


}
