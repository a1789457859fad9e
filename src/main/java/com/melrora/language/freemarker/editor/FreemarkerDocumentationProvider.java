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

/**
 * Supplies quick navigation info and full documentation for user directives, inline content,
 * attribute names and function names, looked up through MacroFunctionDocUtil.
 */
public class FreemarkerDocumentationProvider extends AbstractDocumentationProvider {

	@Override
	public @Nullable String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
		// The first matching type wins. Elements of any other type get no quick info.
		if (element instanceof FreemarkerStartUserDirDefault prop) {
			return renderValue((FreemarkerStartUserDirDefault )element);
		} else if (element instanceof FreemarkerStartUserDir prop) {
			return renderValue((FreemarkerStartUserDir )element);
		} else if (element instanceof FreemarkerEndUserDir prop) {
			return renderValue((FreemarkerEndUserDir )element);
		} else if (element instanceof FreemarkerInlineContent prop) {
			return renderValue((FreemarkerInlineContent )element);
		} else if (element instanceof FreemarkerAttributeName prop) {
			return renderValue((FreemarkerAttributeName )element);
		}  else if (element instanceof FreemarkerFuncName prop) {
			return renderValue((FreemarkerFuncName )element);
		}
		return null;
	}

	private static String getLocationString(PsiElement element) {
		return "";
	}

	private static @NotNull String renderValue(FreemarkerStartUserDirDefault prop) {
		// The macro is looked up by the text of the directive's name element.
		String directiveName = prop.getUserDirName().getText();
		String raw = MacroFunctionDocUtil.getMacroInfo(directiveName, prop.getProject());
		// When no macro info is found, an italic placeholder is shown instead of an empty popup.
		if(raw == null) return "<i>" + "empty" + "</i>";
		return raw;
	}

	private static @NotNull String renderValue(FreemarkerStartUserDir prop) {
		// Start and end user directives both take their name from getUserDirective, so opening and
		// closing tags show the same info.
		String directiveName = prop.getUserDirective();
		String raw = MacroFunctionDocUtil.getMacroInfo(directiveName, prop.getProject());
		if(raw == null) return "<i>" + "empty" + "</i>";
		return raw;
	}

	private static @NotNull String renderValue(FreemarkerEndUserDir prop) {
		String directiveName = prop.getUserDirective();
		String raw = MacroFunctionDocUtil.getMacroInfo(directiveName, prop.getProject());
		if(raw == null) return "<i>" + "empty" + "</i>";
		return raw;
	}

	private static @NotNull String renderValue(FreemarkerInlineContent prop) {
		String functionName = prop.getText();
		// Drops the argument list, so the lookup uses only the name: "foo(1, 2)" becomes "foo".
		if(functionName!=null && functionName.indexOf("(")!=-1){
			functionName = StringUtil.substringBefore(functionName,"(");
		}
		String text = MacroFunctionDocUtil.getFunctionInfo(functionName, prop);
		if(functionName == null) return "<i>" + "empty" + "</i>";
		return text;
	}
	private static @NotNull String renderValue(FreemarkerAttributeName prop) {
		String functionName = prop.getText();
		if(functionName!=null && functionName.indexOf("(")!=-1){
			functionName = StringUtil.substringBefore(functionName,"(");
		}
		String text = MacroFunctionDocUtil.getFunctionInfo(functionName, prop);
		if(functionName == null) return "<i>" + "empty" + "</i>";
		return text;
	}
	private static @NotNull String renderValue(FreemarkerFuncName prop) {
		String functionName = prop.getText();
		if(functionName!=null && functionName.indexOf("(")!=-1){
			functionName = StringUtil.substringBefore(functionName,"(");
		}
		String text = MacroFunctionDocUtil.getFunctionInfo(functionName, prop);
		if(functionName == null) return "<i>" + "empty" + "</i>";
		return text;
	}

	/**
	 * Returns null for element types not handled here, and for a start directive that has no name
	 * element.
	 */
	public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
		Project project = element.getProject();
		if (element instanceof FreemarkerStartUserDirDefault prop) {
			FreemarkerUserDirName nameEl = prop.getUserDirName();
			// A start directive without a parsed name yields no documentation.
			if(nameEl!=null) {
				String directiveName = nameEl.getText();
				String text = MacroFunctionDocUtil.getMacroDoc(directiveName, project);
				return text;
			}
		}
		if (element instanceof FreemarkerStartUserDir prop) {
			String directiveName = prop.getUserDirective();
			String text = MacroFunctionDocUtil.getMacroDoc(directiveName, project);
			return text;
		}

		if (element instanceof FreemarkerEndUserDir prop) {
			String directiveName = prop.getUserDirective();
			String text = MacroFunctionDocUtil.getMacroDoc(directiveName, project);
			return text;
		}
		if (element instanceof FreemarkerEndDirectiveDefault prop) {
			// For a default end directive, the whole element text is the lookup key.
			String directiveName = element.getText();
			String text = MacroFunctionDocUtil.getMacroDoc(directiveName, project);
			return text;
		}

		if (element instanceof FreemarkerInlineContent prop) {
			String functionName = prop.getText();
			// Strips arguments as renderValue does, so "foo(x)" looks up "foo".
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			String text = MacroFunctionDocUtil.getFunctionDoc(functionName, project);
			return text;
		}
		if (element instanceof FreemarkerAttributeName prop) {
			String functionName = element.getText();
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			String text = MacroFunctionDocUtil.getFunctionDoc(functionName, project);
			return text;
		}
		if (element instanceof FreemarkerInlineContent prop) {
			String functionName = element.getText();
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			String text = MacroFunctionDocUtil.getFunctionDoc(functionName, project);
			return text;
		}
		if (element instanceof FreemarkerFuncName prop) {
			String functionName = element.getText();
			if(functionName!=null && functionName.indexOf("(")!=-1){
				functionName = StringUtil.substringBefore(functionName,"(");
			}
			String text = MacroFunctionDocUtil.getFunctionDoc(functionName, project);
			return text;
		}

		return null;

	}

}
