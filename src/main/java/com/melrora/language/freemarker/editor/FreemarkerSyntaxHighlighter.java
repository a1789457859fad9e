/*
 * Maps each token type from FreemarkerLexerAdapter to one colour key through a static map filled
 * once when the class loads; getTokenHighlights looks the token up there and packs the result.
 * Token types missing from the map get an empty array, since pack of null yields no keys. Each key
 * names a colour setting whose default is taken from the platform's language colours, so a scheme
 * that does not set it falls back to that default.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.lexer.FreemarkerLexerAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;
import static com.melrora.language.freemarker.psi.FreemarkerTypes.*;

/**
 * Colours the Freemarker tokens; template text gets no colour here (the template highlighter layers
 * the data language's highlighter over it).
 */
public class FreemarkerSyntaxHighlighter extends SyntaxHighlighterBase {
    /**
     * The external names are the keys under which colour schemes store these colours, so renaming
     * one drops any colour a user has set for it.
     */
    public static final TextAttributesKey COMMENT =
            createTextAttributesKey("FREEMARKER_COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT);
    public static final TextAttributesKey DIRECTIVE =
            createTextAttributesKey("FREEMARKER_DIRECTIVE", DefaultLanguageHighlighterColors.KEYWORD);
    public static final TextAttributesKey USER_DIRECTIVE =
            createTextAttributesKey("FREEMARKER_USER_DIRECTIVE", DefaultLanguageHighlighterColors.METADATA);
    public static final TextAttributesKey ATTRIBUTES =
            createTextAttributesKey("FREEMARKER_ATTRIBUTES", DefaultLanguageHighlighterColors.MARKUP_ATTRIBUTE);
    public static final TextAttributesKey INLINE_EXPRESSION =
            createTextAttributesKey("FREEMARKER_INLINE_EXPRESSION", DefaultLanguageHighlighterColors.IDENTIFIER);
    public static final TextAttributesKey START_INLINE_EXPRESSION_TAG =
            createTextAttributesKey("FREEMARKER_START_INLINE_EXPRESSION_TAG", DefaultLanguageHighlighterColors.BRACES);

    /**
     * Written only in the static block and only read afterwards; a type listed under two keys
     * would keep the later one, as fillMap puts each entry.
     */
    private static final Map<IElementType, TextAttributesKey> KEYS = new HashMap<>();

    static {
        fillMap(KEYS, COMMENT, START_COMMENT_TAG, COMMENT_CONTENT, END_COMMENT_TAG, HTML_COMMENT_CONTENT);
        // the lexer emits directive names as tokens of the name types
        fillMap(KEYS, DIRECTIVE, START_DIRECTIVE_TAG, END_DIRECTIVE_TAG, DIRECTIVE_TAG_DECISION, END_DIRECTIVE_TAG_ASSIGN,
                TAG_NAME_DEFAULT, TAG_NAME_SIMPLE, TAG_NAME_ASSIGN, EXPR_EXIT_GT_DIR, EXPR_EXIT_DIV_GT_DIR);
        fillMap(KEYS, USER_DIRECTIVE, START_USER_DIR_TAG, END_USER_DIR_TAG, USER_DIR_NAME_TAG,
                EXPR_EXIT_GT_UDIR, EXPR_EXIT_DIV_GT_UDIR);
        fillMap(KEYS, ATTRIBUTES, ATTRIBUTE_NAME_TAG, EQUATION, NUMBER, EXPR_TRUE, EXPR_FALSE, EXPR_QUESTION,
                EXPR_SINGLE_STR_START, EXPR_DOUBLE_STR_START, SQS_CONTENT, DQS_CONTENT, FUNC_NAME_TAG, FUNC_CONTENT,
                TAG_ATTRIBUTE, TAG_ATTRIBUTE_VALUE);
        fillMap(KEYS, INLINE_EXPRESSION, INLINE_CONTENT_TAG, INLINE_FUNCTION);
        // Only the ${ opener and its closing } take the braces colour; the pieces between them
        // take the inline expression colour set just above.
        fillMap(KEYS, START_INLINE_EXPRESSION_TAG, START_INLINE_EXPR, EXPR_EXIT_R_BRACE);
    }

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        return new FreemarkerLexerAdapter();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        return pack(KEYS.get(tokenType));
    }
}
