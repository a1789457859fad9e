// Stand-in for the IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleConfigurable (absent from
// the 2018.3 jars): a code style settings page.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.options.Configurable;

public interface CodeStyleConfigurable extends Configurable {
}
