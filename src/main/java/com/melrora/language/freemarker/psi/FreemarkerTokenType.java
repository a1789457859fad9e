/*
 * Defines the token type class for this language and the element types that split a template into
 * its own tokens and an HTML layer parsed separately.
 */
package com.melrora.language.freemarker.psi;

import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.melrora.language.freemarker.editor.FreemarkerElementType;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.OuterLanguageElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FreemarkerTokenType extends IElementType {
    public FreemarkerTokenType(@NotNull @NonNls String debugName) {
        // Every instance is registered to the Freemarker language, so each token made here belongs
        // to it.
        super(debugName, IlsFreemarkerLanguage.INSTANCE);
    }

    @Override
    public String toString() {
        // The prefix sets these tokens apart from other element types in debug output.
        return "FreemarkerTokenType." + super.toString();
    }

    /**
     * Tokens of this type are the template text that TEMPLATE_DATA collects for the HTML layer to
     * parse.
     */
    public static final IElementType TEMPLATE_ELEMENT_TYPE
        = new FreemarkerElementType("TT_FRAGMENT");

    /**
     * Bound to Language.ANY instead of the template language, so this whitespace type is not tied
     * to Freemarker.
     */
    public static final IElementType TAG_WHITE_SPACE = new IElementType("WHITE_SPACE", Language.ANY);
    /**
     * In the HTML layer's tree, the template-language pieces appear as elements of this type.
     */
    public static final IElementType TEMPLATE_ELEMENT_HTML = new OuterLanguageElementType("HTML", HTMLLanguage.INSTANCE);

    // Template data is handed to the HTML language as outer elements
    public static final TemplateDataElementType TEMPLATE_DATA = new TemplateDataElementType(
        "TT_TEMPLATE_DATA", IlsFreemarkerLanguage.INSTANCE, TEMPLATE_ELEMENT_TYPE, TEMPLATE_ELEMENT_HTML);

}
