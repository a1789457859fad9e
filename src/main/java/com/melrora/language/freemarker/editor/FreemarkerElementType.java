/*
 * Token and node type tied to the Freemarker language; the debug name passed in only labels the
 * type and must not be null.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Element type of the Freemarker language
 */
public class FreemarkerElementType extends IElementType {

    public FreemarkerElementType(@NonNls @NotNull String debugName) {
        super(debugName, IlsFreemarkerLanguage.INSTANCE);
    }

}
