/*
 * Declares the tag name node used by the assign form of a directive; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerTagNameAssign extends PsiElement {


}
