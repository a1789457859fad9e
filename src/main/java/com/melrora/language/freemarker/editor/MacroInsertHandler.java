package com.melrora.language.freemarker.editor;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

/**
 * Completes a directive or macro name with a space and puts the caret after it; when whitespace
 * already follows, the caret only steps past it.
 */
public class MacroInsertHandler implements InsertHandler<LookupElement> {
    public static final MacroInsertHandler INSTANCE = new MacroInsertHandler();

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        Document document = context.getDocument();
        int tail = context.getTailOffset();
        CharSequence text = document.getCharsSequence();
        if (tail >= text.length() || !Character.isWhitespace(text.charAt(tail))) {
            document.insertString(tail, " ");
        }
        context.getEditor().getCaretModel().moveToOffset(tail + 1);
    }
}
