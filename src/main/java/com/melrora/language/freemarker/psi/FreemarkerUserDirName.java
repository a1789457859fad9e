/*
 * Marker PSI interface adding no members beyond those of PsiElement.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;

public interface FreemarkerUserDirName extends PsiElement {

}
