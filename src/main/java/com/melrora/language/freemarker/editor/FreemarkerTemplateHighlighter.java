/*
 * Builds a two-layer highlighter: the Freemarker highlighter lexes the whole text, and every
 * TEMPLATE_ELEMENT_TYPE token goes to a second layer lexed by the data language's highlighter. The
 * data language is taken from the file's view provider when there is one, else from the USE_HTML
 * setting; when the platform has no highlighter for that language, plain text colouring is used.
 * The choice is made once, in the constructor.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.psi.FreemarkerTokenType;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiManager;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor highlighter of a template: the Freemarker highlighter, with the template text re-lexed by
 * the template data language's highlighter (HTML or plain text).
 */
public class FreemarkerTemplateHighlighter extends LayeredLexerEditorHighlighter {
    public FreemarkerTemplateHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile, @NotNull EditorColorsScheme colors) {
        super(new FreemarkerSyntaxHighlighter(), colors);
        Language dataLanguage = getTemplateDataLanguage(project, virtualFile);
        SyntaxHighlighter dataHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dataLanguage, project, virtualFile);
        if (dataHighlighter == null) {
            dataHighlighter = new PlainSyntaxHighlighter();
        }
        // The empty separator joins consecutive template text pieces directly, so the data lexer
        // sees the text around a Freemarker construct as one run.
        registerLayer(FreemarkerTokenType.TEMPLATE_ELEMENT_TYPE, new LayerDescriptor(dataHighlighter, ""));
    }

    /**
     * The view provider's data language when the file has one; otherwise the USE_HTML choice.
     */
    @NotNull
    private static Language getTemplateDataLanguage(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        // Project and file are both nullable; without either, there is no view provider to ask and
        // the setting decides.
        if (project != null && virtualFile != null) {
            FileViewProvider viewProvider = PsiManager.getInstance(project).findViewProvider(virtualFile);
            if (viewProvider instanceof TemplateLanguageFileViewProvider) {
                return ((TemplateLanguageFileViewProvider) viewProvider).getTemplateDataLanguage();
            }
        }
        // USE_HTML is read at each construction, so a change to it only affects highlighters
        // created afterwards.
        return FreemarkerCodeStyleSettings.USE_HTML ? HTMLLanguage.INSTANCE : PlainTextLanguage.INSTANCE;
    }
}
