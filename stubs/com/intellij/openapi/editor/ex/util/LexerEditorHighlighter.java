// Stand-in for the IntelliJ Platform's com.intellij.openapi.editor.ex.util.LexerEditorHighlighter (absent from the
// 2018.3 jars): lexes the whole document with a syntax highlighter's lexer (again after every change) and answers
// iterators over the token ranges with their TextAttributesKeys.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterClient;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lexes the whole text into one token list on each setText, and createIterator binary-searches
 * that list for the first token that ends after the given offset. The platform's highlighter
 * relexes incrementally from a restartable lexer state near the edit and repaints only the range
 * it changed. Here, documentChanged relexes and repaints the entire document on every change.
 */
public class LexerEditorHighlighter implements EditorHighlighter {
    private final SyntaxHighlighter myHighlighter;
    private EditorColorsScheme myScheme;
    private HighlighterClient myClient;
    private List<Token> myTokens = new ArrayList<>();

    /** One highlighted range. */
    protected static final class Token {
        final int start;
        final int end;
        final IElementType type;
        final TextAttributesKey[] keys;

        protected Token(int start, int end, IElementType type, TextAttributesKey[] keys) {
            this.start = start;
            this.end = end;
            this.type = type;
            this.keys = keys;
        }
    }

    public LexerEditorHighlighter(@NotNull SyntaxHighlighter highlighter, @Nullable EditorColorsScheme scheme) {
        myHighlighter = highlighter;
        myScheme = scheme;
    }

    /** Lexes the whole {@code text} with the given highlighter. */
    protected static List<Token> lex(SyntaxHighlighter highlighter, CharSequence text) {
        List<Token> tokens = new ArrayList<>();
        Lexer lexer = highlighter.getHighlightingLexer();
        lexer.start(text, 0, text.length(), 0);
        IElementType type;
        while ((type = lexer.getTokenType()) != null) {
            tokens.add(new Token(lexer.getTokenStart(), lexer.getTokenEnd(), type, highlighter.getTokenHighlights(type)));
            lexer.advance();
        }
        return tokens;
    }

    /** The token ranges of the text; the layered highlighter re-lexes some of them. */
    protected List<Token> tokenize(CharSequence text) {
        return lex(myHighlighter, text);
    }

    @Override
    public void setText(@NotNull CharSequence text) {
        myTokens = tokenize(text);
    }

    @Override
    public void setEditor(@NotNull HighlighterClient editor) {
        myClient = editor;
    }

    @Override
    public void setColorScheme(@NotNull EditorColorsScheme scheme) {
        myScheme = scheme;
    }

    @Override
    public void documentChanged(DocumentEvent event) {
        Document document = event.getDocument();
        setText(document.getImmutableCharSequence());
        if (myClient != null) {
            myClient.repaint(0, document.getTextLength());
        }
    }

    @NotNull
    @Override
    public HighlighterIterator createIterator(int startOffset) {
        int lo = 0;
        int hi = myTokens.size() - 1;
        // first token whose end lies after startOffset
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (myTokens.get(mid).end <= startOffset) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return new Iterator(Math.min(lo, myTokens.size()));
    }

    /** Walks the token ranges; each has its token type and TextAttributesKeys. */
    public class Iterator implements HighlighterIterator {
        private int myIndex;

        Iterator(int index) {
            myIndex = index;
        }

        public TextAttributesKey[] getTextAttributesKeys() {
            return myTokens.get(myIndex).keys;
        }

        @Override
        public TextAttributes getTextAttributes() {
            TextAttributes result = new TextAttributes();
            for (TextAttributesKey key : getTextAttributesKeys()) {
                TextAttributes attributes = myScheme != null ? myScheme.getAttributes(key) : key.getDefaultAttributes();
                if (attributes != null) {
                    result = TextAttributes.merge(result, attributes);
                }
            }
            return result;
        }

        @Override
        public int getStart() {
            return myTokens.get(myIndex).start;
        }

        @Override
        public int getEnd() {
            return myTokens.get(myIndex).end;
        }

        @Override
        public IElementType getTokenType() {
            return myTokens.get(myIndex).type;
        }

        @Override
        public void advance() {
            myIndex++;
        }

        @Override
        public void retreat() {
            myIndex--;
        }

        @Override
        public boolean atEnd() {
            return myIndex < 0 || myIndex >= myTokens.size();
        }

        @Override
        public Document getDocument() {
            return myClient != null ? myClient.getDocument() : null;
        }
    }
}
