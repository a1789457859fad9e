package com.melrora.language.freemarker.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;
import java.util.BitSet;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static com.melrora.language.freemarker.psi.FreemarkerTypes.*;

/**
 * The Grammar-Kit runtime helpers FreemarkerParser calls, plus the grammar's own external rule
 * {@code <<isPairTag 1>>}.
 */
public class FreemarkerParserUtil extends GeneratedParserUtilBase {

    /** Per parse: the raw token indexes of the HTML open tags that have a matching close tag. */
    private static final Key<PairTags> PAIR_TAGS = Key.create("freemarker.pair.tags");

    /**
     * True when the builder stands at an HTML open tag ({@code TAG_OPEN_START HTML_TAG_NAME ...})
     * whose close tag ({@code TAG_CLOSE_START} with the same name) follows later, counting the
     * nesting of tags of the same name: {@code <div><div></div>} pairs only the inner div, and a
     * {@code <br>} or {@code <img ...>} with no close tag is no pair. A self-closed open tag
     * ({@code <div/>}) is no pair and does not count in the nesting. Nothing is consumed.
     *
     * @param arg the grammar's argument; the check is always made on the tag at the current token
     */
    public static boolean isPairTag(PsiBuilder b, int level, int arg) {
        if (b.getTokenType() != TAG_OPEN_START) return false; // also skips whitespace and comments
        if (b.rawLookup(1) != HTML_TAG_NAME) return false;
        PairTags pairs = b.getUserData(PAIR_TAGS);
        if (pairs == null || pairs.text != b.getOriginalText()) {
            pairs = PairTags.compute(b);
            b.putUserData(PAIR_TAGS, pairs);
        }
        return pairs.paired.get(b.rawTokenIndex());
    }

    /**
     * One pass over all tokens: per tag name a stack of open tags; a close tag pops the innermost
     * open tag of its name, which makes that one a pair.
     */
    private static final class PairTags {
        final CharSequence text;
        final BitSet paired = new BitSet();

        private PairTags(CharSequence text) {
            this.text = text;
        }

        static PairTags compute(PsiBuilder b) {
            CharSequence text = b.getOriginalText();
            PairTags result = new PairTags(text);
            int current = b.rawTokenIndex();
            // raw lookups are relative to the current token; walk back to the first one
            int first = -current;
            Map<String, Deque<Integer>> open = new HashMap<>();
            for (int i = first; b.rawLookup(i) != null; i++) {
                IElementType type = b.rawLookup(i);
                if ((type == TAG_OPEN_START || type == TAG_CLOSE_START) && b.rawLookup(i + 1) == HTML_TAG_NAME) {
                    String name = tokenText(b, text, i + 1).toLowerCase();
                    if (type == TAG_OPEN_START) {
                        if (!isSelfClosed(b, i + 2)) {
                            open.computeIfAbsent(name, k -> new ArrayDeque<>()).push(current + i);
                        }
                    }
                    else {
                        Deque<Integer> stack = open.get(name);
                        if (stack != null && !stack.isEmpty()) {
                            result.paired.set(stack.pop());
                        }
                    }
                }
            }
            return result;
        }

        /** Whether the open tag whose attributes start at the relative index ends with "/>". */
        private static boolean isSelfClosed(PsiBuilder b, int from) {
            for (int i = from; ; i++) {
                IElementType type = b.rawLookup(i);
                if (type == null || type == TAG_OPEN_START || type == TAG_CLOSE_START) return false;
                if (type == EXPR_EXIT_GT_HTML) return false;
                if (type == EXPR_EXIT_DIV_GT_HTML) return true;
            }
        }

        private static String tokenText(PsiBuilder b, CharSequence text, int relative) {
            int start = b.rawTokenTypeStart(relative);
            int end = b.rawTokenTypeStart(relative + 1);
            return text.subSequence(start, Math.min(end, text.length())).toString();
        }
    }
}
