package com.melrora.language.freemarker.lexer;

import com.intellij.lexer.FlexAdapter;

/**
 * The FreeMarker lexer as the platform's {@link com.intellij.lexer.Lexer}.
 */
public class FreemarkerLexerAdapter extends FlexAdapter {
    public FreemarkerLexerAdapter() {
        super(new FreemarkerLexer());
    }
}
