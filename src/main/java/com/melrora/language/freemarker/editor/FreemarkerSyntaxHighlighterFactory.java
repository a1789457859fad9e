package com.melrora.language.freemarker.editor;

import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the platform the Freemarker syntax highlighter for the language.
 */
public class FreemarkerSyntaxHighlighterFactory extends SingleLazyInstanceSyntaxHighlighterFactory {
    @NotNull
    @Override
    protected SyntaxHighlighter createHighlighter() {
        return new FreemarkerSyntaxHighlighter();
    }
}
