/*
 * Declares the tag name node used by the default form of a directive; it adds no members.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerTagNameDefault extends PsiElement {


}
