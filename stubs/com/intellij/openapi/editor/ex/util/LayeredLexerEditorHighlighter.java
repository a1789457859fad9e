// Stand-in for the IntelliJ Platform's com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter (absent from
// the 2018.3 jars): after the base lexing, the ranges of each registered token type are joined (with the layer's
// separator) and re-lexed as one stream by the layer's syntax highlighter; its tokens replace those ranges, keeping
// the outer type's keys under the layer's own.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LayeredLexerEditorHighlighter extends LexerEditorHighlighter {
    private final Map<IElementType, LayerDescriptor> myLayers = new LinkedHashMap<>();

    public LayeredLexerEditorHighlighter(@NotNull SyntaxHighlighter highlighter, @Nullable EditorColorsScheme scheme) {
        super(highlighter, scheme);
    }

    public void registerLayer(@NotNull IElementType tokenType, @NotNull LayerDescriptor layer) {
        myLayers.put(tokenType, layer);
    }

    @Override
    protected List<Token> tokenize(CharSequence text) {
        List<Token> tokens = super.tokenize(text);
        for (Map.Entry<IElementType, LayerDescriptor> layer : myLayers.entrySet()) {
            tokens = relex(tokens, text, layer.getKey(), layer.getValue());
        }
        return tokens;
    }

    private static List<Token> relex(List<Token> tokens, CharSequence text, IElementType type, LayerDescriptor layer) {
        // join the ranges of the layer's type; joinedStart[k] is where the k-th range begins in the joined text
        List<Token> ranges = new ArrayList<>();
        List<Integer> joinedStart = new ArrayList<>();
        StringBuilder joined = new StringBuilder();
        for (Token t : tokens) {
            if (t.type == type) {
                if (!ranges.isEmpty()) {
                    joined.append(layer.getTokenSeparator());
                }
                ranges.add(t);
                joinedStart.add(joined.length());
                joined.append(text, t.start, t.end);
            }
        }
        if (ranges.isEmpty()) {
            return tokens;
        }
        // cut the layer's tokens back into the ranges they came from
        Map<Token, List<Token>> pieces = new LinkedHashMap<>();
        int first = 0;
        for (Token inner : lex(layer.getLayerHighlighter(), joined)) {
            while (first < ranges.size() && joinedStart.get(first) + ranges.get(first).end - ranges.get(first).start <= inner.start) {
                first++;
            }
            for (int k = first; k < ranges.size() && joinedStart.get(k) < inner.end; k++) {
                Token outer = ranges.get(k);
                int from = joinedStart.get(k);
                int to = from + (outer.end - outer.start);
                int s = Math.max(inner.start, from);
                int e = Math.min(inner.end, to);
                if (s < e) {
                    TextAttributesKey[] keys = ArrayUtil.mergeArrays(outer.keys, inner.keys);
                    pieces.computeIfAbsent(outer, o -> new ArrayList<>())
                            .add(new Token(outer.start + s - from, outer.start + e - from, inner.type, keys));
                }
            }
        }
        List<Token> result = new ArrayList<>();
        for (Token t : tokens) {
            List<Token> replaced = t.type == type ? pieces.get(t) : null;
            if (replaced != null) {
                result.addAll(replaced);
            } else {
                result.add(t);
            }
        }
        return result;
    }
}
