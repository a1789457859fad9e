package standin;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The highlighter and completion stand-ins on their own, with tiny lexers and contributors. */
class EditorStandInsTest {
    static final IElementType TAG = new IElementType("TEST_TAG", Language.ANY);
    static final IElementType TEXT = new IElementType("TEST_TEXT", Language.ANY);
    static final IElementType WORD = new IElementType("TEST_WORD", Language.ANY);
    static final IElementType SPACE = new IElementType("TEST_SPACE", Language.ANY);
    static final TextAttributesKey TAG_KEY = TextAttributesKey.createTextAttributesKey("TEST_TAG_KEY");
    static final TextAttributesKey WORD_KEY = TextAttributesKey.createTextAttributesKey("TEST_WORD_KEY");

    /** Splits text into runs: a run is either '<'...'>' or characters of one class. */
    static final class RunLexer extends LexerBase {
        private final boolean words;
        private CharSequence buffer;
        private int start, end, bufferEnd;

        RunLexer(boolean words) {
            this.words = words;
        }

        @Override
        public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
            this.buffer = buffer;
            this.bufferEnd = endOffset;
            this.end = startOffset;
            advance();
        }

        @Override
        public void advance() {
            start = end;
            if (start >= bufferEnd) {
                return;
            }
            if (!words && buffer.charAt(end) == '<') {
                while (end < bufferEnd && buffer.charAt(end++) != '>') { }
                return;
            }
            boolean space = Character.isWhitespace(buffer.charAt(end));
            while (end < bufferEnd && (words ? Character.isWhitespace(buffer.charAt(end)) == space : buffer.charAt(end) != '<')) {
                end++;
            }
        }

        @Override
        public IElementType getTokenType() {
            if (start >= bufferEnd) {
                return null;
            }
            if (!words) {
                return buffer.charAt(start) == '<' ? TAG : TEXT;
            }
            return Character.isWhitespace(buffer.charAt(start)) ? SPACE : WORD;
        }

        @Override public int getState() { return 0; }
        @Override public int getTokenStart() { return start; }
        @Override public int getTokenEnd() { return end; }
        @Override public CharSequence getBufferSequence() { return buffer; }
        @Override public int getBufferEnd() { return bufferEnd; }
    }

    static SyntaxHighlighterBase highlighter(boolean words) {
        return new SyntaxHighlighterBase() {
            @Override public Lexer getHighlightingLexer() { return new RunLexer(words); }
            @Override public TextAttributesKey[] getTokenHighlights(IElementType t) {
                return pack(t == TAG ? TAG_KEY : t == WORD ? WORD_KEY : null);
            }
        };
    }

    static String ranges(LexerEditorHighlighter h, String text) {
        h.setText(text);
        List<String> out = new ArrayList<>();
        for (LexerEditorHighlighter.Iterator it = (LexerEditorHighlighter.Iterator) h.createIterator(0); !it.atEnd(); it.advance()) {
            out.add(text.substring(it.getStart(), it.getEnd()) + Arrays.toString(it.getTextAttributesKeys()));
        }
        return String.join(" ", out);
    }

    @Test
    void layeredHighlighterRelexesTheLayerTypeAsOneStream() {
        LayeredLexerEditorHighlighter h = new LayeredLexerEditorHighlighter(highlighter(false), null);
        h.registerLayer(TEXT, new LayerDescriptor(highlighter(true), ""));
        // "ab" is one word across the tag: both halves keep the word key
        assertEquals("a[TEST_WORD_KEY] <x>[TEST_TAG_KEY] b[TEST_WORD_KEY]  [] cd[TEST_WORD_KEY]", ranges(h, "a<x>b cd"));
        assertEquals(4, h.createIterator(4).getStart());
    }

    @Test
    void resultSetRunsEachContributorOnceAndFiltersByPrefix() {
        List<String> order = new ArrayList<>();
        class Contributor extends CompletionContributor {
            Contributor(String name, String... items) {
                extend(CompletionType.BASIC, StandardPatterns.instanceOf(PsiElement.class), new CompletionProvider<>() {
                    @Override
                    protected void addCompletions(CompletionParameters p, ProcessingContext c, CompletionResultSet r) {
                        order.add(name);
                        for (String item : items) {
                            r.addElement(LookupElementBuilder.create(item));
                        }
                        r.runRemainingContributors(p, true);
                    }
                });
            }
        }
        PsiElement position = (PsiElement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PsiElement.class},
                (proxy, method, args) -> method.getName().equals("hashCode") ? 0 : null);
        CompletionParameters parameters = new CompletionParameters(position, null, CompletionType.BASIC, 0, 1, null);
        List<LookupElement> items = new ArrayList<>();
        CompletionResultSet.runContributors(List.of(new Contributor("first", "alpha", "beta"), new Contributor("second", "alps")),
                parameters, new PlainPrefixMatcher("AL"), items::add);
        assertEquals(List.of("first", "second"), order);
        assertEquals("alpha alps", items.stream().map(LookupElement::getLookupString).collect(Collectors.joining(" ")));
    }
}
