// Stand-in for the IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleSettingsProvider (absent
// from the 2018.3 jars): registered under codeStyleSettingsProvider; makes a language's custom code
// style settings and its code style page.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class CodeStyleSettingsProvider {
    public static final ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
            ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

    public @Nullable CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
        return null;
    }

    public @Nullable String getConfigurableDisplayName() {
        return null;
    }

    /** Null for a provider without a page of its own. */
    public @Nullable CodeStyleConfigurable createConfigurable(CodeStyleSettings settings, CodeStyleSettings modelSettings) {
        return null;
    }

    /** The providers of both extension points. */
    static List<CodeStyleSettingsProvider> allProviders() {
        List<CodeStyleSettingsProvider> providers = new ArrayList<>(extensions(EXTENSION_POINT_NAME));
        providers.addAll(extensions(LanguageCodeStyleSettingsProvider.EP_NAME));
        return providers;
    }

    static <T> List<T> extensions(ExtensionPointName<T> ep) {
        return Extensions.getRootArea().hasExtensionPoint(ep.getName()) ? ep.getExtensionList() : Collections.emptyList();
    }
}
