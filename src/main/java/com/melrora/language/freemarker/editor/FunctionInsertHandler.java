package com.melrora.language.freemarker.editor;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

/**
 * Completes a function name with "()" and puts the caret between the parentheses; when a "(" already
 * follows, the caret only steps past it.
 */
public class FunctionInsertHandler implements InsertHandler<LookupElement> {
    public static final FunctionInsertHandler INSTANCE = new FunctionInsertHandler();

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        Document document = context.getDocument();
        int tail = context.getTailOffset();
        CharSequence text = document.getCharsSequence();
        if (tail >= text.length() || text.charAt(tail) != '(') {
            document.insertString(tail, "()");
        }
        context.getEditor().getCaretModel().moveToOffset(tail + 1);
    }
}
