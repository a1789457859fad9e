// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.PrefixMatcher (absent from the 2018.3 jars):
// decides whether a lookup item matches the text typed before the caret.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

public abstract class PrefixMatcher {
    protected final String myPrefix;

    protected PrefixMatcher(@NotNull String prefix) {
        myPrefix = prefix;
    }

    @NotNull
    public String getPrefix() {
        return myPrefix;
    }

    public abstract boolean prefixMatches(@NotNull String name);

    public boolean prefixMatches(@NotNull LookupElement element) {
        for (String s : element.getAllLookupStrings()) {
            if (prefixMatches(s)) {
                return true;
            }
        }
        return false;
    }
}
