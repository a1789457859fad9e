/*
 * Defines the template language with the ID "FlexibleFreemarker"; the private constructor keeps
 * INSTANCE its only object.
 */
package com.melrora.language.freemarker;

import com.intellij.lang.Language;
import com.intellij.psi.templateLanguages.TemplateLanguage;

public class IlsFreemarkerLanguage extends Language implements TemplateLanguage {
    public static final IlsFreemarkerLanguage INSTANCE = new IlsFreemarkerLanguage();


    private IlsFreemarkerLanguage() {
        super("FlexibleFreemarker");
    }
}
