/*
 * Declares the tag name node used by the simple form of a directive; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerTagNameSimple extends PsiElement {


}
