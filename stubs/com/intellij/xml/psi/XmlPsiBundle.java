// Stand-in for the IntelliJ Platform's com.intellij.xml.psi.XmlPsiBundle (absent from the 2018.3 jars, which carry
// no XML message texts): the messages of the tag-rename quick fixes, formatted with MessageFormat.
package com.intellij.xml.psi;

import java.text.MessageFormat;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class XmlPsiBundle {
    private static final Map<String, String> MESSAGES = Map.of(
            "rename.start.tag.name.intention", "Rename start tag name from ''{0}'' to ''{1}''",
            "rename.end.tag.name.intention", "Rename end tag name from ''{0}'' to ''{1}''");

    private XmlPsiBundle() {
    }

    @NotNull
    public static String message(@NotNull String key, Object @NotNull ... params) {
        String pattern = MESSAGES.get(key);
        return pattern == null ? "!" + key + "!" : MessageFormat.format(pattern, params);
    }
}
