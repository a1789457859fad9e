// Stand-in for the IntelliJ Platform's com.intellij.psi.codeStyle.CustomCodeStyleSettings (absent
// from the 2018.3 jars): a language's own code style options, held by a CodeStyleSettings (which
// creates them through the providers). The options are the subclass's public fields.
package com.intellij.psi.codeStyle;

public class CustomCodeStyleSettings {
    protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
    }
}
