// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.LookupElement (absent from the 2018.3 jars):
// one completion item, identified by its lookup string, that may edit the document when it is chosen.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class LookupElement {
    @NotNull
    public abstract String getLookupString();

    public Set<String> getAllLookupStrings() {
        return Collections.singleton(getLookupString());
    }

    /** Called after the lookup string has replaced the typed prefix. */
    public void handleInsert(@NotNull InsertionContext context) {
    }

    @Override
    public String toString() {
        return getLookupString();
    }
}
