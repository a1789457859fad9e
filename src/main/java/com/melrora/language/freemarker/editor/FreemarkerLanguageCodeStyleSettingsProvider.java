package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import org.jetbrains.annotations.NotNull;

/**
 * This class has several functions
 *
 * 1)  It adds the Freemarker language to the list of code style options in the IDE
 * (Editor >> Code Styles >> Freemarker) and shows its custom HTML options there
 *
 * 2) It provides the code sample shown in the code style settings
 *
 */
public class FreemarkerLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {

    @NotNull
    public Language getLanguage() {
        return IlsFreemarkerLanguage.INSTANCE;
    }

    public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
        // The field names must match public fields of FreemarkerCodeStyleSettings, because the
        // option is looked up by that name. Both options are shown under the "HTML Support" title,
        // in different groups.
        consumer.showCustomOption(FreemarkerCodeStyleSettings.class, "USE_HTML", "Syntax", "HTML Support");
        consumer.showCustomOption(FreemarkerCodeStyleSettings.class, "SHOW_HTML", "Highlighting", "HTML Support");
    }


    /**
     * The same sample is returned for every settings page, because settingsType is not used.
     */
    public String getCodeSample(@NotNull SettingsType settingsType) {
        // The sample covers a comment, a macro, a default-value expression, an if/else block and
        // nested user directives, so that each option has text to act on in the preview.
        return "<#-- A simple comment -->\n" +
                "<#macro test> Bla </#macro>\n" +
                " ${justAVar!\"empty\"}<#if test==true>\n" +

                "\t<@section>\n" +
                "\t\t<@panel type=\"info\">\n" +
                "\t\t<p>SCIPIO ERP is available as SCIPIO ERP Community Edition and SCIPIO ERP Commercial Edition. \n" +
                "\t\t<p>${1+1} = 2</p>\n" +
                "\t\t\n" +
                "\t\t<p>Images in use by themes are licensed under Creative Commons v2:\n" +
                "\t\t</@panel>\n" +
                "\t\t\n" +
                "\t\t\n" +
                "\t\t<@code type=\"java\">\n" +
                "\t\t   // Some java code\n" +
                "\t\t</@code>\n" +
                "\t</@section>\n" +

                "<#else>\n" +
                "\tOther test\n" +
                "</#if>\n";
    }
}
