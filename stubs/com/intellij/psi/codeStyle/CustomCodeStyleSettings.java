// Stand-in for the IntelliJ Platform's com.intellij.psi.codeStyle.CustomCodeStyleSettings (absent
// from the 2018.3 jars): a language's own code style options, held by a CodeStyleSettings under a
// tag name. The options are the subclass's public fields.
package com.intellij.psi.codeStyle;

public class CustomCodeStyleSettings {
    private final String tagName;
    private final CodeStyleSettings container;

    protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
        this.tagName = tagName;
        this.container = container;
    }

    public String getTagName() {
        return tagName;
    }

    public CodeStyleSettings getContainer() {
        return container;
    }
}
