/*
 * Turns macro and function definitions held in the project settings into HTML snippets for
 * documentation, quick info and parameter hints. Each lookup reads the custom macro or function
 * map from ProjectSettingsState, takes the definition map for a name and passes it to one of three
 * renderers: buildDoc for full documentation, buildInfo for a summary with an attribute list, and
 * buildInfoMin for a trimmed example plus plain-text description. Definitions are untyped maps
 * read by keys such as title, type, code, desc, examples and parametersMap. A parametersMap maps
 * parameter names to maps with shortdesc, code and extraDesc.
 */
package com.melrora.language.freemarker.psi;

import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.codehaus.plexus.util.StringUtils;

/**
 * Macro/Function util class
 */
public class MacroFunctionDocUtil {

	/*
	 * Build the macro map from the project settings.
	 */
	static private Map<String, Map> buildMacroMap(Project project) {
		// Settings are fetched again on every call, and this class keeps no copy of the map
		// between lookups.
		final ProjectSettingsState settingsState = ProjectSettingsState.getInstance(project);
		return settingsState.getCustomMacros();
	}

	/*
	 * Build the function map from the project settings.
	 */
	static private Map<String, Map> buildFunctionMap(Project project) {
		final ProjectSettingsState settingsState = ProjectSettingsState.getInstance(project);
		return settingsState.getCustomFunctions();
	}

	/**
	 * Get Macro Documentation.
	 */
	public static String getMacroDoc(String macroName, Project project) {
		// An unknown macro name gives null here, and buildDoc renders that as No information
		// available.
		Map<String, Map> val = buildMacroMap(project).get(macroName);
		return buildDoc(val);
	}

	/**
	 * Get Function Documentation.
	 */
	public static String getFunctionDoc(String functionName, Project project) {
		Map val = buildFunctionMap(project).get(functionName);
		return buildDoc(val);
	}

	static public String getMacroInfo(String macroName, Project project) {
		Map val = buildMacroMap(project).get(macroName);
		return buildInfo(val);
	}

	static public String getMacroInfoMin(String macroName, Project project) {
		Map val = buildMacroMap(project).get(macroName);
		return buildInfoMin(val);
	}

	static public String getFunctionInfo(String functionName, Project project) {
		Map val = buildFunctionMap(project).get(functionName);
		return buildInfo(val);
	}

	static public String getFunctionInfoMin(String functionName, Project project) {
		Map val = buildFunctionMap(project).get(functionName);
		return buildInfoMin(val);
	}

	/**
	 * Resolves the hint in stages. A direct hit on functionName in the function map is rendered by
	 * buildInfo; otherwise the element kind decides. For a function name or inline content, the
	 * text before the first parenthesis names the function, so formatDate(x) looks up the
	 * parameter info for formatDate.
	 */
	public static String getFunctionInfo(String functionName, PsiElement el) {
		Project project = el.getProject();
		Map<String, Map> functionMap = buildFunctionMap(project);
		Map val = functionMap.get(functionName);
		if(val == null && el != null) {
			if (el instanceof FreemarkerFuncName) {
				// substringBefore gives null when the text has no parenthesis, so text without a
				// call fails isNotEmpty and this branch is skipped.
				String funcName = StringUtil.substringBefore(el.getText(), "(");
				if(StringUtil.isNotEmpty(funcName)) {
					return getFunctionParameterInfo(funcName, project);
				}
			}
			if (el instanceof FreemarkerInlineContent) {
				String funcName = StringUtil.substringBefore(el.getText(), "(");
				if(StringUtil.isNotEmpty(funcName)) {
					return getFunctionParameterInfo(funcName, project);
				}
			}

			if (el instanceof FreemarkerAttributeName) {
				FreemarkerAttributeName element = (FreemarkerAttributeName) el;
				PsiElement parent = el.getParent();

				if(parent instanceof FreemarkerExpr && parent instanceof FreemarkerFuncName) {
					String funcName = StringUtil.substringBefore(parent.getText(), "(");
					if(StringUtil.isNotEmpty(funcName)) {
						return getFunctionParameterInfo(funcName, project);
					}
				}
				// Nested attribute names are retried as function names using the element's own
				// text. The result, which may still be null, goes to buildInfo at the end.
				if(parent instanceof FreemarkerAttributeName) {
					String funcName = StringUtil.substringBefore(element.getText(), "(");
					val = functionMap.get(funcName);
				} else {
					// Otherwise the attribute is treated as a macro parameter. The directive start
					// node is expected three levels above the attribute name, and whichever of the
					// four directive kinds it is supplies the macro name.
					parent = parent.getParent().getParent();
					String tagName = null;

					if(parent instanceof FreemarkerStartDirectiveDefault) {
						tagName = ((FreemarkerStartDirectiveDefault) parent).getTagNameDefault().getText();
					}
					if(parent instanceof FreemarkerStartDirectiveAssign) {
						tagName = ((FreemarkerStartDirectiveAssign) parent).getTagNameAssign().getText();
					}
					if(parent instanceof FreemarkerStartDirectiveSimple) {
						tagName = ((FreemarkerStartDirectiveSimple) parent).getTagNameSimple().getText();
					}
					if(parent instanceof FreemarkerStartUserDirDefault) {
						tagName = ((FreemarkerStartUserDirDefault) parent).getUserDirName().getText();
					}
					if(StringUtil.isNotEmpty(tagName)) {
						// Here functionName serves as the parameter key inside that macro's
						// parametersMap, not as a function.
						return getMacroParameterInfo(tagName, functionName, el.getProject());
					}
				}
			}
		}
		return buildInfo(val);
	}

	/**
	 * Renders one parameter of a macro: the name in bold, then shortdesc, code labelled Input, and
	 * extraDesc, each only when non-empty. A known macro with no entry for the parameter still
	 * yields the bold name alone. An unknown macro, or one without a parametersMap, yields No
	 * information available.
	 */
	public static String getMacroParameterInfo(String tagName, String functionName, Project project) {
		Map<String, Map> macroMap = buildMacroMap(project);
		Map<String, Object> definition = macroMap.get(tagName);

		if(definition!=null && definition.get("parametersMap") != null) {
			Map parameterMap = (Map) definition.get("parametersMap");
			Map parameter = (Map) parameterMap.get(functionName);
			StringBuilder builder = new StringBuilder();
			builder.append("<b>"+functionName+"</b><br/>");
			if(parameter != null) {
				if (StringUtil.isNotEmpty((String) parameter.get("shortdesc"))) {
					builder.append(parameter.get("shortdesc") + "<br/><br/>");
				}

				if (StringUtil.isNotEmpty((String) parameter.get("code"))) {
					builder.append("<b>Input:</b> " + parameter.get("code") + "<br/><br/>");
				}

				if (StringUtil.isNotEmpty((String) parameter.get("extraDesc"))) {
					builder.append(parameter.get("extraDesc") + "<br/><br/>");
				}
			}
			return builder.toString();
		}
		return "No information available";
	}

	public static String[] getMacroParameterArray(String tagName, Project project) {
		String[] mainArray = new String[0];
		Map<String, Object> parameterMap = getMacroParameterMap(tagName, project);
		if(parameterMap != null) {
			// Key order follows the iteration order of the stored parameter map.
			mainArray = parameterMap.keySet().toArray(new String[parameterMap.size()]);
		}
		return mainArray;
	}
	
	public static String[] getMacroParameterArray(Map<String, Object> parameterMap) {
		String[] mainArray = new String[0];
		if(parameterMap != null) {
			mainArray = parameterMap.keySet().toArray(new String[parameterMap.size()]);
		}
		return mainArray;
	}

	/**
	 * Reads one field of one parameter and returns an empty string when either the parameter or
	 * the field is missing. For example, asking for code on a parameter that only has shortdesc
	 * returns an empty string.
	 */
	public static String getMacroParameterValue(Map parameterMap, String parameter, String parameterValue) {
		String resultStr = "";
		Map<String, String> param = (Map) parameterMap.get(parameter);
		if (param != null) {
			resultStr = param.get(parameterValue);
		}
		if (resultStr == null) {
			resultStr = "";
		}
		return resultStr;
	}

	public static Map<String, Object> getMacroParameterMap(String tagName, Project project) {
		// Starts from an empty map, so callers get an empty result instead of null when the macro
		// or its parametersMap is absent.
		Map<String, Object> parameterMap = new ConcurrentHashMap<String, Object>();
		Map<String, Object> definition = buildMacroMap(project).get(tagName);

		if(definition!=null && definition.get("parametersMap") != null) {
			parameterMap = (Map) definition.get("parametersMap");
		}
		return parameterMap;
	}

	/**
	 * Uses the same layout as getMacroParameterInfo, but looks up the parameter entry under the
	 * function's own name inside its parametersMap.
	 */
	private static String getFunctionParameterInfo(String functionName, Project project) {
		Map<String, Object> definition = buildFunctionMap(project).get(functionName);
		if(definition!=null && definition.get("parametersMap") != null) {
			Map parameterMap = (Map) definition.get("parametersMap");
			Map parameter = (Map) parameterMap.get(functionName);
			StringBuilder builder = new StringBuilder();
			builder.append("<b>"+functionName+"</b><br/>");
			if(parameter != null) {
				if (StringUtil.isNotEmpty((String) parameter.get("shortdesc"))) {
					builder.append(parameter.get("shortdesc") + "<br/><br/>");
				}

				if (StringUtil.isNotEmpty((String) parameter.get("code"))) {
					builder.append("<b>Input:</b> " + parameter.get("code") + "<br/><br/>");
				}

				if (StringUtil.isNotEmpty((String) parameter.get("extraDesc"))) {
					builder.append(parameter.get("extraDesc") + "<br/><br/>");
				}
			}
			return builder.toString();
		}
		return "No information available";
	}

	/**
	 * Build detailed documentation.
	 */
	public static String buildDoc(Map val) {
		// Sections appear in a fixed order: title heading, warning banner, type with code,
		// description, escaped examples, transform, info link and raw parameters HTML. Each
		// section after the title is skipped when its field is empty.
		StringBuilder builder = new StringBuilder();
		if (val != null) {
			builder.append("<h1>" + val.get("title") + "</h1>");
	
			if (StringUtil.isNotEmpty((String) val.get("warning"))) {
				// The banner shows type and title, not the warning text; the warning field only
				// decides whether the banner appears.
				builder.append("<font color=#bd1f1e>" + val.get("type") + ": " + val.get("title") + "</font><br/><br/>");
			}
	
			if (StringUtil.isNotEmpty((String) val.get("code"))) {
				builder.append(val.get("type") + " " + val.get("code") + "<br/><br/>");
			}
	
			if (StringUtil.isNotEmpty((String) val.get("desc"))) {
				// Each opening anchor tag is replaced by angle brackets around its second capture
				// group, which is the quote character before the href value. Image tags are
				// removed entirely.
				builder.append(((String) val.get("desc"))
						.replaceAll("<a[^>]*?href\\s*=\\s*(('|\")(.*?)('|\"))[^>]*?(?!/)>", "<$2>")
						.replaceAll("<img[^>]*?src\\s*=\\s*(('|\")(.*?)('|\"))[^>]*?(?!/)>", "") + "<br><br>");
			}
	
			if (StringUtil.isNotEmpty((String) val.get("examples"))) {
				// Examples are HTML-escaped so template markup shows literally inside the pre
				// block.
				String example = StringEscapeUtils.escapeHtml(val.get("examples").toString());
				builder.append("<h2>Usage Examples</h2><div><code><pre>" + example
						+ "</pre></code></div><br/><br/>");
			}
	
			// A transform that is only an empty paragraph is treated as absent.
			if (StringUtil.isNotEmpty((String) val.get("transform")) && !val.get("transform").equals("<p></p>")) {
				builder.append(val.get("transform") + "<br/><br/>");
			}
	
			if (StringUtil.isNotEmpty((String) val.get("infoLink"))) {
				builder.append("More information on:" + val.get("infoLink"));
			}
	
			if (StringUtil.isNotEmpty((String) val.get("parameters"))) {
				builder.append("<h2>Parameters & Attributes</h2>" + val.get("parameters"));
			}
			return builder.toString();
		}
		return "No information available";
	}

	/**
	 * Build short Info documentation.
	 */
	public static String buildInfoMin(Map val) {
		StringBuilder builder = new StringBuilder();
		if (val != null) {
			if (StringUtil.isNotEmpty((String) val.get("examples"))) {
				// After escaping, the escaped pre and closing pre-code tags are turned back into
				// span tags, so the example's own wrapper does not show as literal text.
				String example = StringEscapeUtils.escapeHtml((String) val.get("examples"));
				example = example.replaceAll("&lt;pre&gt;", "<span>");
				example = example.replaceAll("&lt;/pre&gt;&lt;/code&gt;", "</span>");
				builder.append("<div><code><pre>" + example + "</pre></div><br/>");
			}
			if (StringUtil.isNotEmpty((String) val.get("desc"))) {
				// Strips every tag, meaning any angle-bracket run with a non-space character
				// inside, then abbreviates the trimmed text to a width of 200.
				String desc = ((String) val.get("desc")).replaceAll("<[^>]*[^\\s>][^>]*>", "");
				desc = StringUtils.abbreviate(desc.trim(), 200);
				builder.append(desc + "<br/><br/>");
			}
		} else {
			builder.append("No information available");
		}

		return builder.toString();
	}

	/**
	 * Build Info documentation.
	 */
	public static String buildInfo(Map val) {
		StringBuilder builder = new StringBuilder();
		if (val != null) {
			// Follows the same field order as buildDoc but uses bold labels instead of headings.
			// The description goes through the same link and image rewriting and is abbreviated to
			// width 200, and an attribute list replaces the raw parameters HTML.
			builder.append("<b>"+val.get("title") + "</b><br/>");

			if (StringUtil.isNotEmpty((String) val.get("warning"))) {
				builder.append("<font color=#bd1f1e>" + val.get("type") + ": " + val.get("title") + "</font><br/>");
			}

			if (StringUtil.isNotEmpty((String) val.get("code"))) {
				builder.append("<b>" + val.get("type") + "</b>: " + val.get("code") + "<br/><br/>");
			}

			if (StringUtil.isNotEmpty((String) val.get("desc"))) {
				String desc = ((String) val.get("desc"))
						.replaceAll("<a[^>]*?href\\s*=\\s*(('|\")(.*?)('|\"))[^>]*?(?!/)>", "<$2>")
						.replaceAll("<img[^>]*?src\\s*=\\s*(('|\")(.*?)('|\"))[^>]*?(?!/)>", "");
				desc = StringUtils.abbreviate(desc, 200);
				builder.append(desc + "<br/><br/>");
			}

			if (StringUtil.isNotEmpty((String) val.get("examples"))) {
				String example = StringEscapeUtils.escapeHtml(val.get("examples").toString());
				builder.append("<b>Usage Examples</b><br/><div><code><pre>" + example
						+ "</pre></code></div><br/><br/>");
			}

			// Lists each parameter name in italics, followed by its shortdesc when present. An
			// empty parametersMap leaves out the Attributes section.
			if (val.get("parametersMap") != null && !((Map) val.get("parametersMap")).isEmpty()) {
				Map<String, Map> parameterMap = (Map) val.get("parametersMap");
				builder.append("<b>Attributes</b><br/>");
				for (Map.Entry<String, Map> entry : parameterMap.entrySet()) {
					builder.append("<em>" + entry.getKey() + "</em>");
					Map<String, String> values = entry.getValue();
					if(StringUtil.isNotEmpty(values.get("shortdesc"))) {
						builder.append(": " + values.get("shortdesc"));
					}
		            builder.append("<br/>");
				}
	            builder.append("<br/>");
			}
			// The hint line is appended to every found definition.
			builder.append("<br/><br/><p><i>Press CTRL+Q for more Information</i></p>");
			return builder.toString();
		}
		return "No information available";
	}

	/**
	 * Get Macro name from the element
	 */
	public static String getMacroName(PsiElement el) {
		String tagName = null;
		try {
			// Elements other than a function name fail this cast. The exception is swallowed, so
			// the method returns null, as it also does when there is no enclosing open tag.
			FreemarkerFuncName element = (FreemarkerFuncName) el;
			FreemarkerOpenTag openTag = PsiTreeUtil.getParentOfType(element, FreemarkerOpenTag.class);
			if (openTag != null) {
				tagName = openTag.getDirective();
			}
		} catch (Exception ex) {

		}
		return tagName;
	}

	/**
	 * Get Macro parameter list
	 */
	public static String[] getMacroAttributes(String tagName, Project project) {
		// A null tag name gives null rather than an empty array. Any other name gives an array,
		// which is empty when the macro is unknown or has no parameters.
		if (tagName != null) {
			return MacroFunctionDocUtil.getMacroParameterArray(tagName, project);
		}
		return null;
	}

}
