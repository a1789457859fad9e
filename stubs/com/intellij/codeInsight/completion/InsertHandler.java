// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.InsertHandler (absent from the 2018.3 jars):
// edits the document after a lookup item has been inserted.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

public interface InsertHandler<T extends LookupElement> {
    void handleInsert(@NotNull InsertionContext context, @NotNull T item);
}
