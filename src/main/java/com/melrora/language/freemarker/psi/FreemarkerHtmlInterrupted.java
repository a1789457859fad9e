/*
 * Declares the node for an interrupted HTML element; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerHtmlInterrupted extends PsiElement {


}
