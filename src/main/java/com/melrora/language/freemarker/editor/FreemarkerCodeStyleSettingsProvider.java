/*
 * Registers FreeMarker code style support. createCustomSettings supplies the custom settings
 * object, and createConfigurable builds a configurable whose panel is
 * FreemarkerCodeStyleMainPanel, shown under the same display name. That panel is an option table
 * with a preview that registers no options of its own.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
	@Override
	public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
		return new FreemarkerCodeStyleSettings(settings);
	}

	@Override
	public @Nullable String getConfigurableDisplayName() {
		return "Flexible Freemarker";
	}
	private static class FreemarkerCodeStyleMainPanel extends OptionTableWithPreviewPanel {
		public FreemarkerCodeStyleMainPanel(CodeStyleSettings settings) {
			super(settings);
			init();
		}
		@Override
		public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
			// Places the panel under the blank-lines category of the language code style
			// framework.
			return LanguageCodeStyleSettingsProvider.SettingsType.BLANK_LINES_SETTINGS;
		}

		@Override
		protected void initTables() {}

		public @Nullable Language getDefaultLanguage() {
			// Chooses the FreeMarker language for the panel, which decides how its preview text is
			// handled.
			return IlsFreemarkerLanguage.INSTANCE;
		}

	}
	@Override
	public @NotNull CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings modelSettings) {
		// Passes the provider's own display name as the configurable title, so both entries read
		// the same.
		return new CodeStyleAbstractConfigurable(settings, modelSettings, this.getConfigurableDisplayName()) {
			@Override
			protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
				return new FreemarkerCodeStyleMainPanel(settings);
			}
		};
	}
}
