// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.XmlAttributeInsertHandler (absent from the 2018.3 jars):
// completes an attribute name with ="" and puts the caret between the quotes.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

public class XmlAttributeInsertHandler implements InsertHandler<LookupElement> {
    public static final XmlAttributeInsertHandler INSTANCE = new XmlAttributeInsertHandler();

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        Document document = context.getDocument();
        int tail = context.getTailOffset();
        document.insertString(tail, "=\"\"");
        context.setTailOffset(tail + 3);
        context.getEditor().getCaretModel().moveToOffset(tail + 2);
    }
}
