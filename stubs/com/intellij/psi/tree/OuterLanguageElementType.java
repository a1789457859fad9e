/*
 * Stand-in for com.intellij.psi.tree.OuterLanguageElementType (platform code the Debian 2018.3
 * jars lack): the type of the leaves that stand, in a template data PSI file, for text of the
 * template language.
 */
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.impl.source.tree.OuterLanguageElementImpl;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OuterLanguageElementType extends IElementType implements ILeafElementType {

  public OuterLanguageElementType(@NotNull @NonNls String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  @NotNull
  @Override
  public ASTNode createLeafNode(@NotNull CharSequence leafText) {
    return new OuterLanguageElementImpl(this, leafText);
  }
}
