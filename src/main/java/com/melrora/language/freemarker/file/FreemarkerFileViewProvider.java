/*
 * Builds the two-layer PSI for a FreeMarker document. One layer holds the FreeMarker markup
 * itself, and the other holds the surrounding template data, for example HTML. The public
 * constructor resolves the data language once: a per-file user mapping wins; otherwise a static
 * code-style flag chooses HTML or plain text. Another template language falls back to plain text,
 * and anything else passes through language substitutors. createFile then builds a PSI file for
 * each of the two languages returned by getLanguages.
 */
package com.melrora.language.freemarker.file;

import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.melrora.language.freemarker.editor.FreemarkerCodeStyleSettings;
import com.melrora.language.freemarker.psi.FreemarkerTokenType;
import com.intellij.application.options.CodeStyle;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Ensures that the correct file is being parsed as Freemarker.
 */
public class FreemarkerFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider
        implements TemplateLanguageFileViewProvider {
    /**
     * Fixed for the provider's lifetime; getLanguages and createFile both compare against it, so
     * it must equal the language actually returned by getLanguages.
     */
    private final Language myTemplateDataLanguage;

    public FreemarkerFileViewProvider(PsiManager manager, VirtualFile file, boolean physical) {
        super(manager, file, physical);

        CodeStyleSettings settings = CodeStyle.getSettings(manager.getProject());
        @SuppressWarnings("unused")
        FreemarkerCodeStyleSettings mySettings = settings.getCustomSettings(FreemarkerCodeStyleSettings.class);

        // First check for a user defined language
        Language templateDataLanguage =
                TemplateDataLanguageMappings.getInstance(manager.getProject()).getMapping(file);

        // With no per-file mapping, the choice depends only on the static
        // FreemarkerCodeStyleSettings.USE_HTML flag, which is the same for every file.
        if (templateDataLanguage == null) {
            // get custom setting for language
            if (FreemarkerCodeStyleSettings.USE_HTML) {
                templateDataLanguage = StdFileTypes.HTML.getLanguage();
            } else {
                templateDataLanguage = StdFileTypes.PLAIN_TEXT.getLanguage();
            }
        }

        // another template language cannot serve as template data, fall back to plain text
        if (templateDataLanguage instanceof TemplateLanguage) {
            myTemplateDataLanguage = PlainTextLanguage.INSTANCE;
        } else {
            // Substitutors may replace the chosen language for this particular file and project;
            // the result is what gets stored.
            myTemplateDataLanguage = LanguageSubstitutors.getInstance().substituteLanguage(templateDataLanguage, file, manager.getProject());
        }
    }

    /**
     * Used by cloneInner to carry over an already resolved data language without reading mappings
     * or settings again.
     */
    public FreemarkerFileViewProvider(PsiManager psiManager, final VirtualFile virtualFile,
                                    final boolean physical,
                                    final Language myTemplateDataLanguage) {
        super(psiManager, virtualFile, physical);
        this.myTemplateDataLanguage = myTemplateDataLanguage;
    }

    @NotNull
    @Override
    public Language getBaseLanguage() {
        return IlsFreemarkerLanguage.INSTANCE;
    }

    @NotNull
    @Override
    public Language getTemplateDataLanguage() {
        return myTemplateDataLanguage;
    }

    @NotNull
    @Override
    public Set<Language> getLanguages() {
        // The set holds both layers; createFile is called for each member, and both of its
        // branches must match these two values.
        return new THashSet<>(
                // combine both freemarker and template data languages
                Arrays.asList(IlsFreemarkerLanguage.INSTANCE, myTemplateDataLanguage)
        );
    }

    @Override
    protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(final VirtualFile virtualFile) {
        // The clone is marked non-physical (physical = false), whatever the original was.
        return new FreemarkerFileViewProvider(getManager(), virtualFile, false, myTemplateDataLanguage);
    }

    @Override
    protected PsiFile createFile(Language lang) {
        // check for template data languages first
        if (lang == myTemplateDataLanguage) {
            // The data-language file is built by that language's own parser definition; the cast
            // below assumes the result is a PsiFileImpl.
            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            PsiFileImpl file = (PsiFileImpl) parserDefinition.createFile(this);
            // Setting TEMPLATE_DATA as the content element type means the data layer is built from
            // the TEMPLATE_DATA tokens of the document rather than from the whole text.
            file.setContentElementType(FreemarkerTokenType.TEMPLATE_DATA);
            return file;
        }

        if (lang == IlsFreemarkerLanguage.INSTANCE) {
            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            return parserDefinition.createFile(this);
        }

        // Any language other than the two in getLanguages gets no PSI file.
        return null;
    }
}
