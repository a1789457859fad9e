package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

/**
 * An element which may be named.
 */
public interface FreemarkerNamedElement extends PsiNameIdentifierOwner {

}
