/*
 * Stand-in for com.intellij.psi.impl.source.tree.OuterLanguageElementImpl (platform code the
 * Debian 2018.3 jars lack): a leaf of a template data PSI file that holds text of the template
 * language (a FreeMarker directive in the HTML file, say).
 */
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class OuterLanguageElementImpl extends LeafPsiElement implements OuterLanguageElement {

  public OuterLanguageElementImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public String toString() {
    return "OuterLanguageElementImpl(" + getElementType() + ")";
  }
}
