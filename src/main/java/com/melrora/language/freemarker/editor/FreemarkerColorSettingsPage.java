/*
 * Defines the color scheme page for FreeMarker. Each descriptor pairs a label shown to the user
 * with a highlighter key, and the demo text is run through a new FreemarkerSyntaxHighlighter so
 * each key can be previewed. The page offers only text attribute keys and no plain color entries.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.icons.FlexibleFreemarkerIcons;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerColorSettingsPage implements ColorSettingsPage {

	/**
	 * Each label maps to one key in FreemarkerSyntaxHighlighter; the Expression Functions entry is
	 * tied to START_INLINE_EXPRESSION_TAG, not to a key of its own name.
	 */
	private static final AttributesDescriptor[] DESCRIPTORS = new AttributesDescriptor[]{
			new AttributesDescriptor("Comment", FreemarkerSyntaxHighlighter.COMMENT),
			new AttributesDescriptor("Directive", FreemarkerSyntaxHighlighter.DIRECTIVE),
			new AttributesDescriptor("User Directive", FreemarkerSyntaxHighlighter.USER_DIRECTIVE),
			new AttributesDescriptor("Attributes", FreemarkerSyntaxHighlighter.ATTRIBUTES),
			new AttributesDescriptor("Inline Expression", FreemarkerSyntaxHighlighter.INLINE_EXPRESSION),
			new AttributesDescriptor("Expression Functions", FreemarkerSyntaxHighlighter.START_INLINE_EXPRESSION_TAG)
	};

	@Nullable
	@Override
	public Icon getIcon() {
		return FlexibleFreemarkerIcons.FLEXIBLE_FILE_ICON;
	}

	@NotNull
	@Override
	public SyntaxHighlighter getHighlighter() {
		return new FreemarkerSyntaxHighlighter();
	}

	@NotNull
	@Override
	public String getDemoText() {
		// The sample has a comment, a built-in macro, inline expressions, an if/else block, nested
		// user directives and an attribute, so each listed category appears in the preview.
		return "<#-- A simple comment -->\n"
				+ "<#macro test> Bla </#macro>\n"
				+ " ${justAVar!\"empty\"}<#if test==true>\n"
				+ "\t<@section>\n"
				+ "\t\t<@panel type=\"info\">\n"
				+ "\t\t<p>SCIPIO ERP is available as SCIPIO ERP Community Edition and SCIPIO ERP Commercial Edition. \n"
				+ "\t\t<p>${1+1} = 2</p>\n"
				+ "\t\t\n"
				+ "\t\t<p>Images in use by themes are licensed under Creative Commons v2:\n"
				+ "\t\t<@panel>\n"
				+ "\t\t\n"
				+ "\t\t\n"
				+ "\t\t<@code type=\"java\">\n"
				+ "\t\t   // Some java code\n"
				+ "\t\t<@code>\n"
				+ "\t<@section>\n"
				+ "<#else>\n"
				+ "\tOther test\n"
				+ "</#if>\n";
	}

	@Nullable
	@Override
	public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
		// Null means the demo text carries no extra markup tags, so all of the coloring comes from
		// the highlighter.
		return null;
	}

	@NotNull
	@Override
	public AttributesDescriptor[] getAttributeDescriptors() {
		return DESCRIPTORS;
	}

	@NotNull
	@Override
	public ColorDescriptor[] getColorDescriptors() {
		return ColorDescriptor.EMPTY_ARRAY;
	}

	@NotNull
	@Override
	public String getDisplayName() {
		return "Flexible Freemarker";
	}
}
