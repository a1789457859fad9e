/*
 * Declares the node for an HTML comment inside a template; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerHtmlComment extends PsiElement {


}
