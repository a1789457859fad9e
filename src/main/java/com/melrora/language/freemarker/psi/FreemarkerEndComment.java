/*
 * Declares the marker node that ends a template comment; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerEndComment extends PsiElement {


}
