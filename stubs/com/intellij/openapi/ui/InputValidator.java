// Stand-in for the IntelliJ Platform's com.intellij.openapi.ui.InputValidator (absent from the
// 2018.3 jars): decides whether an input dialog's text is acceptable and lets it close.
package com.intellij.openapi.ui;

public interface InputValidator {
    boolean checkInput(String inputString);

    boolean canClose(String inputString);
}
