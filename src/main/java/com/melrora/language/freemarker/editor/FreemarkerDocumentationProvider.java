/*
 * Supplies FreeMarker hover and documentation text by matching the PSI element's type and passing
 * a name to MacroFunctionDocUtil. User directives are looked up as macros by directive name and
 * project. Inline content, attribute names and function names are looked up as functions after
 * their text is cut at the first parenthesis. getQuickNavigateInfo returns short info through the
 * renderValue overloads, generateDoc returns the full documentation, and both return null for any
 * other element type.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.psi.FreemarkerAttributeName;
import com.melrora.language.freemarker.psi.FreemarkerEndDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerEndUserDir;
import com.melrora.language.freemarker.psi.FreemarkerFuncName;
import com.melrora.language.freemarker.psi.FreemarkerInlineContent;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDir;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDirDefault;
import com.melrora.language.freemarker.psi.FreemarkerUserDirName;
import com.melrora.language.freemarker.psi.MacroFunctionDocUtil;
import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerDocumentationProvider extends AbstractDocumentationProvider {

	@Override
	public @Nullable String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
		// The branches are tested in order, so an element that matches more than one of these
		// types takes the first matching branch.
		if (element instanceof FreemarkerStartUserDirDefault userDir) {
			return renderValue(userDir);
		} else if (element instanceof FreemarkerStartUserDir userDir) {
			return renderValue(userDir);
		} else if (element instanceof FreemarkerEndUserDir endUserDir) {
			return renderValue(endUserDir);
		} else if (element instanceof FreemarkerInlineContent content) {
			return renderValue(content);
		} else if (element instanceof FreemarkerAttributeName attribute) {
			return renderValue(attribute);
		}  else if (element instanceof FreemarkerFuncName funcName) {
			return renderValue(funcName);
		}
		return null;
	}

	private static String getLocationString(PsiElement element) {
		return "";
	}

	private static @NotNull String renderValue(FreemarkerStartUserDirDefault userDir) {
		String directiveName = userDir.getUserDirName().getText();
		// The name comes from the text of the directive's name element, not from getUserDirective
		// as in the other directive overloads.
		String raw = MacroFunctionDocUtil.getMacroInfo(directiveName, userDir.getProject());
		// Missing macro info gives an italic placeholder instead of null.
		if(raw == null) return "<i>" + "empty" + "</i>";
		return raw;
	}

	private static @NotNull String renderValue(FreemarkerStartUserDir userDir) {
		String directiveName = userDir.getUserDirective();
		String raw = MacroFunctionDocUtil.getMacroInfo(directiveName, userDir.getProject());
		if(raw == null) return "<i>" + "empty" + "</i>";
		return raw;
	}

	private static @NotNull String renderValue(FreemarkerEndUserDir endUserDir) {
		String directiveName = endUserDir.getUserDirective();
		String raw = MacroFunctionDocUtil.getMacroInfo(directiveName, endUserDir.getProject());
		if(raw == null) return "<i>" + "empty" + "</i>";
		return raw;
	}

	private static @NotNull String renderValue(FreemarkerInlineContent content) {
		String functionName = content.getText();
		// Cuts a call down to its name, for example upper_case(x) becomes upper_case; text with no
		// parenthesis is used whole.
		if(functionName!=null && functionName.indexOf("(")!=-1){
			functionName = StringUtil.substringBefore(functionName,"(");
		}
		// Function lookups receive the PSI element itself, while the macro lookups above receive
		// only the project.
		String text = MacroFunctionDocUtil.getFunctionInfo(functionName, content);
		// The placeholder depends only on the trimmed name; the lookup result is returned as it
		// is.
		if(functionName == null) return "<i>" + "empty" + "</i>";
		return text;
	}
	private static @NotNull String renderValue(FreemarkerAttributeName attribute) {
		String functionName = attribute.getText();
		if(functionName!=null && functionName.indexOf("(")!=-1){
			functionName = StringUtil.substringBefore(functionName,"(");
		}
		String text = MacroFunctionDocUtil.getFunctionInfo(functionName, attribute);
		if(functionName == null) return "<i>" + "empty" + "</i>";
		return text;
	}
	private static @NotNull String renderValue(FreemarkerFuncName funcName) {
		String functionName = funcName.getText();
		if(functionName!=null && functionName.indexOf("(")!=-1){
			functionName = StringUtil.substringBefore(functionName,"(");
		}
		String text = MacroFunctionDocUtil.getFunctionInfo(functionName, funcName);
		if(functionName == null) return "<i>" + "empty" + "</i>";
		return text;
	}

	public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
		// The full documentation lookups, for macros and functions alike, need only the project
		// and not the element.
		Project project = element.getProject();
		if (element instanceof FreemarkerStartUserDirDefault userDir) {
			FreemarkerUserDirName nameEl = userDir.getUserDirName();
			// Without a name element this branch returns nothing, and the element falls through to
			// the later type checks.
			if(nameEl!=null) {
				String directiveName = nameEl.getText();
				return MacroFunctionDocUtil.getMacroDoc(directiveName, project);
			}
		}
		if (element instanceof FreemarkerStartUserDir userDir) {
			String directiveName = userDir.getUserDirective();
			return MacroFunctionDocUtil.getMacroDoc(directiveName, project);
		}

		if (element instanceof FreemarkerEndUserDir endUserDir) {
			String directiveName = endUserDir.getUserDirective();
			return MacroFunctionDocUtil.getMacroDoc(directiveName, project);
		}
		if (element instanceof FreemarkerEndDirectiveDefault endDirective) {
			// An end directive uses its entire text as the macro name, with no trimming.
			String directiveName = element.getText();
			return MacroFunctionDocUtil.getMacroDoc(directiveName, project);
		}

		if (element instanceof FreemarkerInlineContent content) {
			String functionName = content.getText();
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			// Uses the same trimming as the quick info path, so hover and full documentation look
			// up the same function name.
			return MacroFunctionDocUtil.getFunctionDoc(functionName, project);
		}
		if (element instanceof FreemarkerAttributeName attribute) {
			String functionName = element.getText();
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			return MacroFunctionDocUtil.getFunctionDoc(functionName, project);
		}
		if (element instanceof FreemarkerInlineContent content) {
			String functionName = element.getText();
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			return MacroFunctionDocUtil.getFunctionDoc(functionName, project);
		}
		// Function name elements are cut at the first parenthesis in the same way before the full
		// lookup.
		if (element instanceof FreemarkerFuncName funcName) {
			String functionName = element.getText();
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			return MacroFunctionDocUtil.getFunctionDoc(functionName, project);
		}

		return null;

	}

}
