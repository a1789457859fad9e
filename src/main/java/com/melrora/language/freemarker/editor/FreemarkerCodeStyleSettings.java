/*
 * Per-settings container for FreeMarker code style options; the two flags are static, so every
 * instance shares one value.
 */
package com.melrora.language.freemarker.editor;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class FreemarkerCodeStyleSettings extends CustomCodeStyleSettings {
	public static boolean  USE_HTML = false;
	public static boolean SHOW_HTML = true;
	protected FreemarkerCodeStyleSettings(CodeStyleSettings settings) {
		super("FreemarkerCodeStyleSettings", settings);
	}
}
