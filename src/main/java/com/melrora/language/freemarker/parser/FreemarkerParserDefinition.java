package com.melrora.language.freemarker.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.melrora.language.freemarker.file.FreemarkerFile;
import com.melrora.language.freemarker.lexer.FreemarkerLexerAdapter;
import com.melrora.language.freemarker.psi.FreemarkerParser;
import com.melrora.language.freemarker.psi.FreemarkerTokenType;
import com.melrora.language.freemarker.psi.FreemarkerTypes;
import org.jetbrains.annotations.NotNull;

import static com.melrora.language.freemarker.psi.FreemarkerTypes.*;

/**
 * Joins the FreeMarker lexer, parser and PSI for the platform.
 *
 * <p>Template text (the lexer's {@link FreemarkerTokenType#TEMPLATE_ELEMENT_TYPE} tokens) is what
 * the parser skips, as a comment token: the grammar has no rule for it, and the template data
 * language gets it in a PSI file of its own. The FreeMarker comments ({@code <#-- -->}) are
 * parsed by the grammar's COMMENT rule and so are not comment tokens here.
 */
public class FreemarkerParserDefinition implements ParserDefinition {

    public static final IFileElementType FILE = new IFileElementType("FREEMARKER_FILE", IlsFreemarkerLanguage.INSTANCE);

    public static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE, FreemarkerTokenType.TAG_WHITE_SPACE);

    /** What the parser skips besides whitespace: the template text. */
    public static final TokenSet TEMPLATE_TEXT = TokenSet.create(FreemarkerTokenType.TEMPLATE_ELEMENT_TYPE);

    /** FreeMarker and HTML comment tokens. */
    public static final TokenSet COMMENTS = TokenSet.create(START_COMMENT_TAG, COMMENT_CONTENT, END_COMMENT_TAG, HTML_COMMENT_CONTENT);

    public static final TokenSet STRINGS = TokenSet.create(EXPR_DOUBLE_STR_START, DQS_CONTENT, EXPR_SINGLE_STR_START, SQS_CONTENT, TAG_ATTRIBUTE_VALUE);

    /** Directive names after {@code <#} and {@code </#}. */
    public static final TokenSet DIRECTIVES = TokenSet.create(TAG_NAME_SIMPLE, TAG_NAME_DEFAULT, TAG_NAME_ASSIGN, DIRECTIVE_TAG_DECISION, END_DIRECTIVE_TAG_ASSIGN);

    /** User directive names after {@code <@} and {@code </@}. */
    public static final TokenSet USER_DIRECTIVES = TokenSet.create(USER_DIR_NAME_TAG);

    /** Names in directive attributes and expressions. */
    public static final TokenSet TAG_CONTENT = TokenSet.create(ATTRIBUTE_NAME_TAG, FUNC_NAME_TAG, FUNC_CONTENT);

    /** The content of {@code ${...}}. */
    public static final TokenSet INLINE_EXPRESSION = TokenSet.create(INLINE_CONTENT_TAG, INLINE_FUNCTION);

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        return new FreemarkerLexerAdapter();
    }

    @Override
    public PsiParser createParser(Project project) {
        return new FreemarkerParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return FILE;
    }

    @NotNull
    @Override
    public TokenSet getWhitespaceTokens() {
        return WHITE_SPACES;
    }

    @NotNull
    @Override
    public TokenSet getCommentTokens() {
        return TEMPLATE_TEXT;
    }

    @NotNull
    @Override
    public TokenSet getStringLiteralElements() {
        return STRINGS;
    }

    @NotNull
    @Override
    public PsiElement createElement(ASTNode node) {
        return FreemarkerTypes.Factory.createElement(node);
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
        return new FreemarkerFile(viewProvider);
    }

    @Override
    public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
        return SpaceRequirements.MAY;
    }
}
