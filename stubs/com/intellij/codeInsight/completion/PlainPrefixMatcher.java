// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.PlainPrefixMatcher (absent from the 2018.3 jars):
// a name matches when it starts with the prefix, ignoring case.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PlainPrefixMatcher extends PrefixMatcher {
    public PlainPrefixMatcher(@NotNull String prefix) {
        super(prefix);
    }

    @Override
    public boolean prefixMatches(@NotNull String name) {
        return StringUtil.startsWithIgnoreCase(name, getPrefix());
    }
}
