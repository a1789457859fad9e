/*
 * Declares the marker node that starts a template comment; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerStartComment extends PsiElement {


}
