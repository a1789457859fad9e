package com.melrora.language.freemarker.lexer;

import com.intellij.lexer.FlexLexer;
import com.melrora.language.freemarker.editor.FreemarkerCodeStyleSettings;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.melrora.language.freemarker.psi.FreemarkerTokenType.TEMPLATE_ELEMENT_TYPE;
import static com.melrora.language.freemarker.psi.FreemarkerTypes.*;

/**
 * Hand-written lexer for FreeMarker templates: a state machine with a stack of modes, so that
 * constructs nest (a {@code ${...}} inside a string inside a directive inside an HTML tag).
 *
 * <p>What it emits:
 * <ul>
 *   <li>Template text between constructs: {@link com.melrora.language.freemarker.psi.FreemarkerTokenType#TEMPLATE_ELEMENT_TYPE}
 *       (the template-data file is built from exactly these tokens; the parser skips them).</li>
 *   <li>{@code <#-- c -->}: START_COMMENT_TAG, COMMENT_CONTENT, END_COMMENT_TAG.</li>
 *   <li>{@code <#name attrs>}: START_DIRECTIVE_TAG, then the name as a token of type
 *       TAG_NAME_DEFAULT / TAG_NAME_SIMPLE / TAG_NAME_ASSIGN (after the grammar's name lists), then
 *       the expression tokens and EXPR_EXIT_GT_DIR or EXPR_EXIT_DIV_GT_DIR. A name the grammar does
 *       not know is DIRECTIVE_TAG_DECISION, which runs to the directive's {@code >} when there is
 *       one, so that the parser takes {@code <#sep>} whole.</li>
 *   <li>{@code </#name>}: END_DIRECTIVE_TAG, the name (as above), EXPR_EXIT_GT_DIR; {@code </#assign>},
 *       {@code </#global>}, {@code </#local>} are one END_DIRECTIVE_TAG_ASSIGN token.</li>
 *   <li>{@code <@name attrs>} / {@code </@name>}: START_USER_DIR_TAG / END_USER_DIR_TAG,
 *       USER_DIR_NAME_TAG (the bare name, e.g. {@code card} or {@code lib.card}), expression
 *       tokens, EXPR_EXIT_GT_UDIR or EXPR_EXIT_DIV_GT_UDIR.</li>
 *   <li>Expressions in directives: ATTRIBUTE_NAME_TAG (a name followed by {@code =}), FUNC_NAME_TAG
 *       (any other name: variables, functions, the built-in after {@code ?}), FUNC_CONTENT (a
 *       parenthesised group, whole), EXPR_QUESTION ({@code ?} and {@code ??}), NUMBER, EXPR_TRUE,
 *       EXPR_FALSE, EQUATION (operators and punctuation), strings as EXPR_DOUBLE_STR_START +
 *       DQS_CONTENT (or EXPR_SINGLE_STR_START + SQS_CONTENT) pieces with {@code ${...}} between them,
 *       TEXT for a character that belongs nowhere.</li>
 *   <li>{@code ${...}}: START_INLINE_EXPR, INLINE_CONTENT_TAG pieces (e.g. {@code user.name?upper_case})
 *       and INLINE_FUNCTION for a call with its arguments (e.g. {@code formatDate(d, "short")}),
 *       EXPR_EXIT_R_BRACE.</li>
 *   <li>HTML tags in the template: TAG_OPEN_START ({@code <}) or TAG_CLOSE_START ({@code </}),
 *       HTML_TAG_NAME, TAG_ATTRIBUTE, EQUATION, TAG_ATTRIBUTE_VALUE (with its quotes; split around
 *       {@code ${...}}), TAG_OPEN_CONTENT for stray characters, EXPR_EXIT_GT_HTML or
 *       EXPR_EXIT_DIV_GT_HTML. Directives may stand inside a tag. HTML comments are
 *       HTML_COMMENT_CONTENT (split around FreeMarker constructs, which still run there); the
 *       body of a {@code <script>} is JAVASCRIPT. Only while {@code USE_HTML} is off (plain-text data): with it on,
 *       HTML is the template data language and lexes its own tags, comments and scripts, which are template text
 *       here ({@code USE_HTML} is read when the lexer starts).</li>
 *   <li>Whitespace inside tags and directives: {@link TokenType#WHITE_SPACE}.</li>
 * </ul>
 * The body of {@code <#noparse>} is template text. An unfinished directive, string or {@code ${}
 * is left when the next {@code <#}, {@code </#}, {@code <@} or {@code </@} starts, so that one
 * missing {@code >} does not swallow the rest of the file.
 */
public class FreemarkerLexer implements FlexLexer {

    /** The initial state: template text, nothing open. */
    public static final int YYINITIAL = 0;

    // modes (the state stack holds mode | depth << 8)
    private static final int TEMPLATE = 0;
    private static final int SCRIPT = 1;
    private static final int NOPARSE = 2;
    private static final int COMMENT = 3;
    private static final int HTML_COMMENT = 4;
    private static final int DIRECTIVE_NAME = 5;
    private static final int DIRECTIVE = 6;
    private static final int DIRECTIVE_NOPARSE = 7;
    private static final int UDIRECTIVE = 8;
    private static final int END_DIRECTIVE = 9;
    private static final int END_DIRECTIVE_REST = 10;
    private static final int UDIR_NAME = 11;
    private static final int END_UDIR = 12;
    private static final int END_UDIR_REST = 13;
    private static final int INLINE = 14;
    private static final int HTML_OPEN_NAME = 15;
    private static final int HTML_CLOSE_NAME = 16;
    private static final int HTML_TAG = 17;
    private static final int HTML_TAG_EQ = 18;
    private static final int HTML_TAG_SCRIPT = 19;
    private static final int HTML_TAG_SCRIPT_EQ = 20;
    private static final int HTML_CLOSE = 21;
    private static final int ATTR_DQ = 22;
    private static final int ATTR_SQ = 23;
    private static final int STR_DQ = 24;
    private static final int STR_SQ = 25;
    private static final int STR_RAW_DQ = 26;
    private static final int STR_RAW_SQ = 27;

    // directive names, as the grammar's TAG_NAME_* rules list them
    static final Set<String> NAMES_ASSIGN = new HashSet<>(Arrays.asList("assign", "global", "local"));
    static final Set<String> NAMES_DEFAULT = new HashSet<>(Arrays.asList(
        "autoesc", "compress", "noautoesc", "noparse", "function", "attempt", "if", "list", "items", "macro",
        "outputformat", "switch", "escape"));
    static final Set<String> NAMES_SIMPLE = new HashSet<>(Arrays.asList(
        "flush", "ftl", "import", "include", "nt", "setting", "stop", "t", "lt", "rt", "visit", "recurse",
        "fallback", "recover", "else", "elseif", "nested", "return", "case", "break", "default"));
    private static final Set<String> OPERATOR_WORDS = new HashSet<>(Arrays.asList(
        "gt", "gte", "lt", "lte", "as", "in", "using"));

    private CharSequence buffer = "";
    private int bufferEnd;
    private int tokenStart;
    private int tokenEnd;
    private int[] stack = new int[16];
    private int depth; // number of entries on the stack, the bottom one included
    private boolean html; // USE_HTML: HTML tags are left to the data language as template text

    public FreemarkerLexer() {
        reset("", 0, 0, YYINITIAL);
    }

    // ------------------------------------------------------------------ FlexLexer

    @Override
    public void yybegin(int state) {
        depth = 1;
        stack[0] = TEMPLATE;
        if (state != YYINITIAL) {
            push((state & 0xFF) - 1);
        }
    }

    /** 0 when nothing is open; otherwise the innermost mode (+1). Restarts happen at state 0. */
    @Override
    public int yystate() {
        if (depth == 1 && stack[0] == TEMPLATE) return YYINITIAL;
        return (mode() + 1) | (Math.min(depth, 0x7FFF) << 8);
    }

    @Override
    public int getTokenStart() {
        return tokenStart;
    }

    @Override
    public int getTokenEnd() {
        return tokenEnd;
    }

    @Override
    public void reset(CharSequence buf, int start, int end, int initialState) {
        buffer = buf;
        bufferEnd = end;
        html = FreemarkerCodeStyleSettings.USE_HTML;
        tokenStart = tokenEnd = start;
        yybegin(initialState);
    }

    @Override
    public IElementType advance() {
        tokenStart = tokenEnd;
        if (tokenStart >= bufferEnd) return null;
        // a mode may hand the position back to the one below it (an unfinished construct)
        for (int guard = 0; guard < 64; guard++) {
            IElementType type = lex(tokenStart);
            if (type != null) return type;
        }
        // cannot happen: every mode either emits a token or pops; be safe anyway
        return token(tokenStart + 1, TEXT);
    }

    // ------------------------------------------------------------------ stack

    private int mode() {
        return stack[depth - 1] & 0xFF;
    }

    private int modeDepth() {
        return stack[depth - 1] >>> 8;
    }

    private void setModeDepth(int d) {
        stack[depth - 1] = mode() | (d << 8);
    }

    private void push(int mode) {
        if (depth == stack.length) stack = Arrays.copyOf(stack, depth * 2);
        stack[depth++] = mode;
    }

    private void pop() {
        if (depth > 1) depth--;
    }

    private void replace(int mode) {
        stack[depth - 1] = mode;
    }

    private IElementType token(int end, IElementType type) {
        tokenEnd = Math.min(end, bufferEnd);
        return type;
    }

    // ------------------------------------------------------------------ characters

    private char at(int i) {
        return i < bufferEnd ? buffer.charAt(i) : 0;
    }

    private boolean startsWith(int i, String s) {
        if (i + s.length() > bufferEnd) return false;
        for (int k = 0; k < s.length(); k++) {
            if (buffer.charAt(i + k) != s.charAt(k)) return false;
        }
        return true;
    }

    private boolean startsWithIgnoreCase(int i, String s) {
        if (i + s.length() > bufferEnd) return false;
        for (int k = 0; k < s.length(); k++) {
            if (Character.toLowerCase(buffer.charAt(i + k)) != s.charAt(k)) return false;
        }
        return true;
    }

    private static boolean isWhite(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }

    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_' || c == '$';
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }

    private static boolean isHtmlNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':' || c == '.';
    }

    private int skipWhite(int i) {
        while (i < bufferEnd && isWhite(at(i))) i++;
        return i;
    }

    private int nameEnd(int i) {
        while (i < bufferEnd && isNameChar(at(i))) i++;
        return i;
    }

    /** A dotted name: a.b.c (a '.' is taken only when a name follows it). */
    private int pathEnd(int i) {
        i = nameEnd(i);
        while (at(i) == '.' && isNameStart(at(i + 1))) i = nameEnd(i + 1);
        return i;
    }

    /** {@code <#}, {@code </#}, {@code <@}, {@code </@} (comments included). */
    private boolean isDirectiveStart(int i) {
        return startsWith(i, "<#") || startsWith(i, "</#") || startsWith(i, "<@") || startsWith(i, "</@");
    }

    /** Any FreeMarker construct: a directive, a user directive, a comment or {@code ${}. */
    private boolean isFtlStart(int i) {
        return isDirectiveStart(i) || startsWith(i, "${");
    }

    private boolean isHtmlTagStart(int i) {
        return at(i) == '<' && (isNameStart(at(i + 1)) && at(i + 1) != '$' || at(i + 1) == '/' && Character.isLetter(at(i + 2)));
    }

    /** End of a quoted string starting at the quote; at the buffer end (or a directive start) if unterminated. */
    private int stringEnd(int i, boolean raw) {
        char quote = at(i);
        int k = i + 1;
        while (k < bufferEnd) {
            char c = at(k);
            if (c == '\\' && !raw) {
                k += 2;
                continue;
            }
            if (c == quote) return k + 1;
            if (isDirectiveStart(k)) return k;
            k++;
        }
        return bufferEnd;
    }

    /** End of a balanced (...) group starting at '(' (strings inside are skipped); -1 if unbalanced. */
    private int groupEnd(int i) {
        int level = 0;
        int k = i;
        while (k < bufferEnd) {
            char c = at(k);
            if (c == '"' || c == '\'') {
                k = stringEnd(k, false);
                continue;
            }
            if (isDirectiveStart(k)) return -1;
            if (c == '(') level++;
            else if (c == ')') {
                level--;
                if (level == 0) return k + 1;
            }
            k++;
        }
        return -1;
    }

    // ------------------------------------------------------------------ modes

    /** Lexes one token at p, or returns null after popping a mode that hands p to the one below. */
    private IElementType lex(int p) {
        switch (mode()) {
            case TEMPLATE: return lexTemplate(p, false);
            case SCRIPT: return lexTemplate(p, true);
            case NOPARSE: return lexNoparse(p);
            case COMMENT: return lexComment(p);
            case HTML_COMMENT: return lexHtmlComment(p);
            case DIRECTIVE_NAME: return lexDirectiveName(p);
            case DIRECTIVE:
            case DIRECTIVE_NOPARSE:
            case UDIRECTIVE: return lexDirective(p);
            case END_DIRECTIVE:
            case END_DIRECTIVE_REST: return lexEndDirective(p);
            case UDIR_NAME: return lexUserDirectiveName(p);
            case END_UDIR:
            case END_UDIR_REST: return lexEndUserDirective(p);
            case INLINE: return lexInline(p);
            case HTML_OPEN_NAME:
            case HTML_CLOSE_NAME: return lexHtmlName(p);
            case HTML_TAG:
            case HTML_TAG_EQ:
            case HTML_TAG_SCRIPT:
            case HTML_TAG_SCRIPT_EQ: return lexHtmlTag(p);
            case HTML_CLOSE: return lexHtmlClose(p);
            case ATTR_DQ: return lexAttributeValue(p, '"', false);
            case ATTR_SQ: return lexAttributeValue(p, '\'', false);
            case STR_DQ: return lexString(p, '"', false, DQS_CONTENT);
            case STR_SQ: return lexString(p, '\'', false, SQS_CONTENT);
            case STR_RAW_DQ: return lexString(p, '"', true, DQS_CONTENT);
            case STR_RAW_SQ: return lexString(p, '\'', true, SQS_CONTENT);
            default:
                pop();
                return null;
        }
    }

    /** The FreeMarker constructs that start alike in every mode; null if none starts at p. */
    private IElementType lexFtlStart(int p) {
        if (startsWith(p, "<#--")) {
            push(COMMENT);
            return token(p + 4, START_COMMENT_TAG);
        }
        if (startsWith(p, "</#")) {
            int name = p + 3;
            int nameEnd = nameEnd(name);
            String word = buffer.subSequence(name, nameEnd).toString();
            int close = skipWhite(nameEnd);
            if (NAMES_ASSIGN.contains(word) && at(close) == '>') {
                return token(close + 1, END_DIRECTIVE_TAG_ASSIGN);
            }
            push(END_DIRECTIVE);
            return token(p + 3, END_DIRECTIVE_TAG);
        }
        if (startsWith(p, "<#")) {
            push(DIRECTIVE_NAME);
            return token(p + 2, START_DIRECTIVE_TAG);
        }
        if (startsWith(p, "</@")) {
            push(END_UDIR);
            return token(p + 3, END_USER_DIR_TAG);
        }
        if (startsWith(p, "<@")) {
            push(UDIR_NAME);
            return token(p + 2, START_USER_DIR_TAG);
        }
        if (startsWith(p, "${")) {
            push(INLINE);
            return token(p + 2, START_INLINE_EXPR);
        }
        return null;
    }

    private IElementType lexTemplate(int p, boolean script) {
        IElementType ftl = lexFtlStart(p);
        if (ftl != null) return ftl;
        if (script) {
            if (startsWithIgnoreCase(p, "</script") && !isHtmlNameChar(at(p + 8))) {
                pop();
                push(HTML_CLOSE_NAME);
                return token(p + 2, TAG_CLOSE_START);
            }
        }
        else if (!html) {
            if (startsWith(p, "<!--")) {
                push(HTML_COMMENT);
                return lexHtmlComment(p);
            }
            if (isHtmlTagStart(p)) {
                if (at(p + 1) == '/') {
                    push(HTML_CLOSE_NAME);
                    return token(p + 2, TAG_CLOSE_START);
                }
                push(HTML_OPEN_NAME);
                return token(p + 1, TAG_OPEN_START);
            }
        }
        int k = p + 1;
        while (k < bufferEnd) {
            char c = at(k);
            if (c == '<' || c == '$') {
                if (isFtlStart(k)) break;
                if (script ? startsWithIgnoreCase(k, "</script") && !isHtmlNameChar(at(k + 8))
                           : !html && (startsWith(k, "<!--") || isHtmlTagStart(k))) break;
            }
            k++;
        }
        return token(k, script ? JAVASCRIPT : TEMPLATE_ELEMENT_TYPE);
    }

    private IElementType lexNoparse(int p) {
        int k = p;
        while (k < bufferEnd && !(startsWith(k, "</#noparse") && !isNameChar(at(k + 10)))) k++;
        if (k > p) return token(k, TEMPLATE_ELEMENT_TYPE);
        pop();
        push(END_DIRECTIVE);
        return token(p + 3, END_DIRECTIVE_TAG);
    }

    private IElementType lexComment(int p) {
        if (startsWith(p, "-->")) {
            pop();
            return token(p + 3, END_COMMENT_TAG);
        }
        int k = p;
        while (k < bufferEnd && !startsWith(k, "-->")) k++;
        return token(k, COMMENT_CONTENT);
    }

    private IElementType lexHtmlComment(int p) {
        IElementType ftl = lexFtlStart(p);
        if (ftl != null) return ftl;
        int k = p;
        while (k < bufferEnd) {
            if (startsWith(k, "-->")) {
                pop();
                return token(k + 3, HTML_COMMENT_CONTENT);
            }
            if (k > p && isFtlStart(k)) break;
            k++;
        }
        if (k >= bufferEnd) pop();
        return token(k, HTML_COMMENT_CONTENT);
    }

    private IElementType classifyDirectiveName(String word) {
        if (NAMES_ASSIGN.contains(word)) return TAG_NAME_ASSIGN;
        if (NAMES_DEFAULT.contains(word)) return TAG_NAME_DEFAULT;
        if (NAMES_SIMPLE.contains(word)) return TAG_NAME_SIMPLE;
        return null;
    }

    /**
     * For a directive name the grammar does not know: the end of the token that runs on to the
     * directive's '>' if one comes before any '<', else the end of the name.
     */
    private int decisionEnd(int nameEnd) {
        int k = nameEnd;
        while (k < bufferEnd) {
            char c = at(k);
            if (c == '"' || c == '\'') {
                k = stringEnd(k, false);
                continue;
            }
            if (c == '(') {
                int g = groupEnd(k);
                if (g < 0) return nameEnd;
                k = g;
                continue;
            }
            if (c == '<') return nameEnd;
            if (c == '>') return k + 1;
            k++;
        }
        return nameEnd;
    }

    private IElementType lexDirectiveName(int p) {
        if (!Character.isLetter(at(p)) && at(p) != '_') {
            replace(DIRECTIVE);
            return null;
        }
        int end = nameEnd(p);
        String word = buffer.subSequence(p, end).toString();
        IElementType type = classifyDirectiveName(word);
        if (type == null) {
            int decision = decisionEnd(end);
            if (decision > end) pop();
            else replace(DIRECTIVE);
            return token(decision, DIRECTIVE_TAG_DECISION);
        }
        replace("noparse".equals(word) ? DIRECTIVE_NOPARSE : DIRECTIVE);
        return token(end, type);
    }

    private IElementType lexUserDirectiveName(int p) {
        replace(UDIRECTIVE);
        if (!isNameStart(at(p))) return null;
        return token(pathEnd(p), USER_DIR_NAME_TAG);
    }

    private IElementType lexEndDirective(int p) {
        char c = at(p);
        if (isWhite(c)) return token(skipWhite(p), TokenType.WHITE_SPACE);
        if (c == '>') {
            pop();
            return token(p + 1, EXPR_EXIT_GT_DIR);
        }
        if (c == '<') {
            pop();
            return null;
        }
        if (mode() == END_DIRECTIVE && (Character.isLetter(c) || c == '_')) {
            replace(END_DIRECTIVE_REST);
            int end = nameEnd(p);
            IElementType type = classifyDirectiveName(buffer.subSequence(p, end).toString());
            if (type != null) return token(end, type);
            int decision = decisionEnd(end);
            if (decision > end) pop();
            return token(decision, DIRECTIVE_TAG_DECISION);
        }
        replace(END_DIRECTIVE_REST);
        return token(p + 1, TEXT);
    }

    private IElementType lexEndUserDirective(int p) {
        char c = at(p);
        if (isWhite(c)) return token(skipWhite(p), TokenType.WHITE_SPACE);
        if (c == '>') {
            pop();
            return token(p + 1, EXPR_EXIT_GT_UDIR);
        }
        if (c == '<') {
            pop();
            return null;
        }
        if (mode() == END_UDIR && isNameStart(c)) {
            replace(END_UDIR_REST);
            return token(pathEnd(p), USER_DIR_NAME_TAG);
        }
        replace(END_UDIR_REST);
        return token(p + 1, TEXT);
    }

    /** Expressions in {@code <#...>} and {@code <@...>}. */
    private IElementType lexDirective(int p) {
        int mode = mode();
        boolean user = mode == UDIRECTIVE;
        char c = at(p);
        if (isWhite(c)) return token(skipWhite(p), TokenType.WHITE_SPACE);
        if (startsWith(p, "<#--")) return lexFtlStart(p);
        if (isDirectiveStart(p)) {
            // the directive was left unfinished; the new one belongs to the enclosing text
            pop();
            return null;
        }
        if (startsWith(p, "${")) return lexFtlStart(p);
        if (c == '>') {
            pop();
            if (mode == DIRECTIVE_NOPARSE) push(NOPARSE);
            return token(p + 1, user ? EXPR_EXIT_GT_UDIR : EXPR_EXIT_GT_DIR);
        }
        if (c == '/' && at(p + 1) == '>') {
            pop();
            return token(p + 2, user ? EXPR_EXIT_DIV_GT_UDIR : EXPR_EXIT_DIV_GT_DIR);
        }
        if (c == '"' || c == '\'') {
            push(c == '"' ? STR_DQ : STR_SQ);
            return token(p + 1, c == '"' ? EXPR_DOUBLE_STR_START : EXPR_SINGLE_STR_START);
        }
        if (c == 'r' && (at(p + 1) == '"' || at(p + 1) == '\'')) {
            push(at(p + 1) == '"' ? STR_RAW_DQ : STR_RAW_SQ);
            return token(p + 2, at(p + 1) == '"' ? EXPR_DOUBLE_STR_START : EXPR_SINGLE_STR_START);
        }
        if (Character.isDigit(c)) {
            int k = p;
            while (Character.isDigit(at(k))) k++;
            if (at(k) == '.' && Character.isDigit(at(k + 1))) {
                k++;
                while (Character.isDigit(at(k))) k++;
            }
            return token(k, NUMBER);
        }
        if (isNameStart(c)) {
            int end = pathEnd(p);
            String word = buffer.subSequence(p, end).toString();
            if ("true".equals(word)) return token(end, EXPR_TRUE);
            if ("false".equals(word)) return token(end, EXPR_FALSE);
            if (OPERATOR_WORDS.contains(word)) return token(end, EQUATION);
            int next = skipWhite(end);
            if (at(next) == '=' && at(next + 1) != '=') return token(end, ATTRIBUTE_NAME_TAG);
            return token(end, FUNC_NAME_TAG);
        }
        if (c == '(') {
            int end = groupEnd(p);
            return token(end > 0 ? end : p + 1, FUNC_CONTENT);
        }
        if (c == '?') return token(at(p + 1) == '?' ? p + 2 : p + 1, EXPR_QUESTION);
        for (String op : new String[]{"..<", "..!", "..*", "==", "!=", "<=", "&&", "||", "+=", "-=", "*=", "/=", "%=", "++", "--", ".."}) {
            if (startsWith(p, op)) return token(p + op.length(), EQUATION);
        }
        if ("=!+-*/%<.,:;[]{})".indexOf(c) >= 0) return token(p + 1, EQUATION);
        return token(p + 1, TEXT);
    }

    private IElementType lexString(int p, char quote, boolean raw, IElementType content) {
        if (!raw && startsWith(p, "${")) return lexFtlStart(p);
        int k = p;
        while (k < bufferEnd) {
            char c = at(k);
            if (c == '\\' && !raw) {
                k += 2;
                continue;
            }
            if (c == quote) {
                pop();
                return token(k + 1, content);
            }
            if (!raw && startsWith(k, "${")) break;
            if (isDirectiveStart(k)) {
                pop(); // unterminated
                if (k == p) return null;
                break;
            }
            k++;
        }
        if (k >= bufferEnd) pop();
        return token(k, content);
    }

    /** {@code ${...}}: the braces of hash literals are counted in the mode's depth. */
    private IElementType lexInline(int p) {
        char c = at(p);
        if (isWhite(c)) return token(skipWhite(p), TokenType.WHITE_SPACE);
        int braces = modeDepth();
        if (c == '}' && braces == 0) {
            pop();
            return token(p + 1, EXPR_EXIT_R_BRACE);
        }
        if (isDirectiveStart(p)) {
            pop(); // unfinished
            return null;
        }
        if (isNameStart(c)) {
            int end = pathEnd(p);
            if (at(end) == '(') {
                int group = groupEnd(end);
                if (group > 0) return token(group, INLINE_FUNCTION);
            }
        }
        int k = p;
        while (k < bufferEnd) {
            char ch = at(k);
            if (isWhite(ch) || isDirectiveStart(k)) break;
            if (ch == '"' || ch == '\'') {
                k = stringEnd(k, false);
                continue;
            }
            if (ch == '{') braces++;
            else if (ch == '}') {
                if (braces == 0) break;
                braces--;
            }
            else if (k > p && isNameStart(ch) && !isNameChar(at(k - 1)) && at(k - 1) != '.' && at(k - 1) != '?') {
                int end = pathEnd(k);
                if (at(end) == '(' && groupEnd(end) > 0) break; // a call starts here
            }
            k++;
        }
        if (k == p) k = p + 1;
        setModeDepth(braces);
        return token(k, INLINE_CONTENT_TAG);
    }

    private IElementType lexHtmlName(int p) {
        boolean open = mode() == HTML_OPEN_NAME;
        int k = p;
        while (isHtmlNameChar(at(k))) k++;
        if (k == p) {
            replace(open ? HTML_TAG : HTML_CLOSE);
            return null;
        }
        boolean script = open && "script".equalsIgnoreCase(buffer.subSequence(p, k).toString());
        replace(open ? (script ? HTML_TAG_SCRIPT : HTML_TAG) : HTML_CLOSE);
        return token(k, HTML_TAG_NAME);
    }

    private IElementType lexHtmlTag(int p) {
        int mode = mode();
        boolean script = mode == HTML_TAG_SCRIPT || mode == HTML_TAG_SCRIPT_EQ;
        boolean afterEq = mode == HTML_TAG_EQ || mode == HTML_TAG_SCRIPT_EQ;
        int plain = script ? HTML_TAG_SCRIPT : HTML_TAG;
        char c = at(p);
        if (isWhite(c)) return token(skipWhite(p), TokenType.WHITE_SPACE);
        if (isFtlStart(p)) {
            replace(plain);
            return lexFtlStart(p);
        }
        if (c == '>') {
            pop();
            if (script) push(SCRIPT);
            return token(p + 1, EXPR_EXIT_GT_HTML);
        }
        if (c == '/' && at(p + 1) == '>') {
            pop();
            return token(p + 2, EXPR_EXIT_DIV_GT_HTML);
        }
        if (c == '<') {
            // the tag was left unfinished
            pop();
            return null;
        }
        replace(plain);
        if (c == '=') {
            replace(script ? HTML_TAG_SCRIPT_EQ : HTML_TAG_EQ);
            return token(p + 1, EQUATION);
        }
        if (c == '"' || c == '\'') {
            return lexAttributeValue(p, c, true);
        }
        if (afterEq) {
            int k = p;
            while (k < bufferEnd) {
                char ch = at(k);
                if (isWhite(ch) || ch == '>' || ch == '<' || startsWith(k, "${") || ch == '/' && at(k + 1) == '>') break;
                k++;
            }
            return token(Math.max(k, p + 1), TAG_ATTRIBUTE_VALUE);
        }
        int k = p;
        while (k < bufferEnd) {
            char ch = at(k);
            if (isWhite(ch) || ch == '=' || ch == '>' || ch == '<' || ch == '"' || ch == '\'' || ch == '/' || startsWith(k, "${")) break;
            k++;
        }
        if (k > p) return token(k, TAG_ATTRIBUTE);
        return token(p + 1, TAG_OPEN_CONTENT);
    }

    /**
     * A quoted attribute value, quotes included, in pieces split around FreeMarker constructs.
     * {@code opening} is set when p is at the opening quote.
     */
    private IElementType lexAttributeValue(int p, char quote, boolean opening) {
        if (!opening) {
            IElementType ftl = lexFtlStart(p);
            if (ftl != null) return ftl;
        }
        int k = opening ? p + 1 : p;
        while (k < bufferEnd) {
            char c = at(k);
            if (c == quote) {
                if (!opening) pop();
                return token(k + 1, TAG_ATTRIBUTE_VALUE);
            }
            if (isFtlStart(k)) {
                if (opening) push(quote == '"' ? ATTR_DQ : ATTR_SQ);
                return token(k, TAG_ATTRIBUTE_VALUE);
            }
            if (isHtmlTagStart(k)) break; // unterminated: a new tag starts
            k++;
        }
        if (!opening) pop();
        if (k == p) return null;
        return token(k, TAG_ATTRIBUTE_VALUE);
    }

    private IElementType lexHtmlClose(int p) {
        char c = at(p);
        if (isWhite(c)) return token(skipWhite(p), TokenType.WHITE_SPACE);
        IElementType ftl = lexFtlStart(p);
        if (ftl != null) return ftl;
        if (c == '>') {
            pop();
            return token(p + 1, EXPR_EXIT_GT_HTML);
        }
        if (c == '<') {
            pop();
            return null;
        }
        return token(p + 1, TAG_OPEN_CONTENT);
    }
}
