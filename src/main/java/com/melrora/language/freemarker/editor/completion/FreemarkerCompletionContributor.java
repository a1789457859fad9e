/*
 * Offers code completion in Freemarker template files by registering six pattern-matched providers
 * in the constructor and adding close-tag suggestions in fillCompletionVariants. The providers
 * cover function and macro-parameter names inside tags, built-ins after the question token, inline
 * function names, directive names, user-directive names, and close tags for open tags found in tag
 * content. Function and macro name lists merge fixed name arrays with custom keys read from the
 * project's ProjectSettingsState. fillCompletionVariants first checks whether the caret sits in or
 * just after a start tag that the parser left unfinished and offers its matching close tag. It
 * then hands over to the superclass, which dispatches to the providers registered in the
 * constructor.
 */
package com.melrora.language.freemarker.editor.completion;

import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.melrora.language.freemarker.editor.FunctionInsertHandler;
import com.melrora.language.freemarker.editor.MacroInsertHandler;
import com.melrora.language.freemarker.file.FreemarkerFileType;
import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerStartDirective;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDir;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDirDefault;
import com.melrora.language.freemarker.psi.FreemarkerTagContent;
import com.melrora.language.freemarker.psi.FreemarkerUserTagContent;
import com.melrora.language.freemarker.psi.MacroFunctionDocUtil;
import com.melrora.language.freemarker.psi.MacroFunctionNames;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.XmlAttributeInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

import static com.melrora.language.freemarker.psi.FreemarkerTypes.*;
import static com.melrora.language.freemarker.psi.MacroFunctionNames.*;
import static com.intellij.patterns.PlatformPatterns.psiElement;

/**
 * Subclass of the platform CompletionContributor; the super call at the end of
 * fillCompletionVariants is what reaches the providers registered in the constructor.
 */
public class FreemarkerCompletionContributor extends CompletionContributor {

    /**
     * Matches any position nested at any depth under tag content or user tag content, so it
     * overlaps the other patterns and the close-tag provider can run together with them.
     */
    private final static PsiElementPattern.Capture<PsiElement> INSIDE_TAG = PlatformPatterns.psiElement()
            .andOr(PlatformPatterns.psiElement().inside(psiElement(TAG_CONTENT)), PlatformPatterns.psiElement().inside(psiElement(USER_TAG_CONTENT)));

    /**
     * Matches when the completion position itself has one of the directive tag-name element types,
     * that is, while the name of a built-in directive is being typed.
     */
    private final static PsiElementPattern.Capture<PsiElement> AFTER_DIRECTIVE_TAG = PlatformPatterns.psiElement()
            .andOr(psiElement(DIRECTIVE_TAG_DECISION), psiElement(TAG_NAME_ASSIGN), psiElement(TAG_NAME_SIMPLE), psiElement(TAG_NAME_DEFAULT));

    /**
     * Single-alternative andOr: matches only a position whose element type is the user directive
     * name.
     */
    private final static PsiElementPattern.Capture<PsiElement> AFTER_USER_DIRECTIVE_TAG = PlatformPatterns.psiElement()
            .andOr(psiElement(USER_DIR_NAME_TAG));

    /**
     * Requires the Freemarker language and rejects any position whose previous leaf is the
     * question token, which leaves that case to BUILT_INS. Otherwise it matches inside an
     * attribute list or expression, right after a list or any tag name, or just before a tag's
     * closing token (plain or slash form) with whitespace skipped.
     */
    private final static PsiElementPattern.Capture<PsiElement> ATTRIBUTE_NAME_HANDLE = PlatformPatterns.<PsiElement>psiElement()
            .withLanguage(IlsFreemarkerLanguage.INSTANCE)
            .andNot(PlatformPatterns.psiElement().afterLeaf(psiElement(EXPR_QUESTION)))
            .andOr(psiElement().inside(psiElement(ATTR_LIST)), psiElement().inside(psiElement(EXPR)),
                    psiElement().afterLeafSkipping(psiElement(PsiWhiteSpace.class), psiElement(ATTR_LIST)), 
                    psiElement().afterLeaf(psiElement(ATTR_LIST)), psiElement().afterLeaf(psiElement(TAG_NAME_SIMPLE)),
                    psiElement().afterLeaf(psiElement(TAG_NAME_ASSIGN)), psiElement().afterLeaf(psiElement(TAG_NAME_DEFAULT)),
                    psiElement().afterLeaf(psiElement(USER_DIR_NAME_TAG)), 
                    psiElement().beforeLeafSkipping(psiElement(PsiWhiteSpace.class), psiElement(EXPR_EXIT_GT_DIR)),
                    psiElement().beforeLeafSkipping(psiElement(PsiWhiteSpace.class), psiElement(EXPR_EXIT_GT_UDIR)),
                    psiElement().atStartOf(psiElement(EXPR_EXIT_GT_DIR)), psiElement().atStartOf(psiElement(EXPR_EXIT_GT_UDIR)),
                    psiElement().beforeLeafSkipping(psiElement(PsiWhiteSpace.class), psiElement(EXPR_EXIT_DIV_GT_DIR)),
                    psiElement().beforeLeafSkipping(psiElement(PsiWhiteSpace.class), psiElement(EXPR_EXIT_DIV_GT_UDIR))
            );

    /**
     * Matches a position whose previous leaf is the question token, so built-in names follow that
     * token.
     */
    private final static PsiElementPattern.Capture<PsiElement> BUILT_INS = PlatformPatterns.<PsiElement>psiElement()
            .withLanguage(IlsFreemarkerLanguage.INSTANCE).afterLeaf(psiElement(EXPR_QUESTION));

    /**
     * Each of the six providers is registered for BASIC completion. Each one ends with
     * runRemainingContributors(parameters, true), which adds the results of the contributors after
     * this one into the same result set.
     */
    public FreemarkerCompletionContributor() {
        // Handle completion + edit for attribute names
        extend(CompletionType.BASIC, ATTRIBUTE_NAME_HANDLE,
                new CompletionProvider<>() {
                    @Override
                    public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context,
                                                  @NotNull CompletionResultSet resultSet) {

                        // The position lives in the completion copy of the file; its parent is
                        // used both for the project and for finding the enclosing macro name.
                        PsiElement element = parameters.getPosition().getParent();

                        Project project = element.getProject();

                        ProjectSettingsState settingsState = ProjectSettingsState.getInstance(project);

                        // The order is custom function keys from the project settings first, then
                        // FUNCTION_PLACEHOLDER, then FUNCTION_HTML; addAll builds a new array each
                        // time, and this list is left unsorted.
                        List<String> customMacroKeys = settingsState.getCustomFunctionKeys();
                        String[] custElArray = customMacroKeys.toArray(String[]::new);
                        String[] mainArray = ArrayUtils.addAll(custElArray, FUNCTION_PLACEHOLDER);
                        mainArray = ArrayUtils.addAll(mainArray, FUNCTION_HTML);

                        // Every function name gets FunctionInsertHandler and priority 1000, so it
                        // ranks above unprioritised items from other contributors.
                        for (String tagName : mainArray) {
                            resultSet.addElement(PrioritizedLookupElement
                                    .withPriority(LookupElementBuilder.create(tagName).withInsertHandler(FunctionInsertHandler.INSTANCE), 1000));
                        }

                        // A null macro name means the position is not inside a known macro, and
                        // only the function names above are offered.
                        String tagName = MacroFunctionDocUtil.getMacroName(element);
                        if (tagName != null) {
                            Map<String, Object> macroMap = MacroFunctionDocUtil.getMacroParameterMap(tagName, project);
                            // Parameter names come from the map resolved for the macro in this
                            // project; each is shown bold with its short description as grey tail
                            // text and is inserted through XmlAttributeInsertHandler.
                            String[] attributeArray = MacroFunctionDocUtil.getMacroParameterArray(macroMap);

                            for (String attributeName : attributeArray) {
                                // Reads the entry stored under the key "shortdesc" for this
                                // parameter.
                                String shortDesc = MacroFunctionDocUtil.getMacroParameterValue(macroMap, attributeName, "shortdesc");
                                LookupElement lookupElement = LookupElementBuilder.create(attributeName)
                                        .withInsertHandler(XmlAttributeInsertHandler.INSTANCE)
                                        .withBoldness(true)
                                        .withTailText(" " + shortDesc, true);
                                resultSet.addElement(PrioritizedLookupElement.withPriority(lookupElement, 1000));
                            }
                        }
                        // Runs only after both the function names and the macro parameters have
                        // been added.
                        resultSet.runRemainingContributors(parameters, true);
                    }
                }
        );

        // Handle completion + edit for builtins
        extend(CompletionType.BASIC, BUILT_INS,
                new CompletionProvider<>() {
                    @Override
                    public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context,
                                                  @NotNull CompletionResultSet resultSet) {

                        // Plain built-ins are inserted as typed, while function built-ins get
                        // FunctionInsertHandler; neither is wrapped with a priority, so both keep
                        // default ranking.
                        for (String tagName : FTL_BUILT_INS) {
                            resultSet.addElement(LookupElementBuilder.create(tagName));
                        }
                        for (String tagName : FTL_BUILT_INS_FUNCTIONS) {
                            resultSet.addElement(LookupElementBuilder.create(tagName).withInsertHandler(FunctionInsertHandler.INSTANCE));
                        }
                        resultSet.runRemainingContributors(parameters, true);
                    }
                }
        );

        // Handle completion + edit for inline tags and expression
        extend(CompletionType.BASIC, PlatformPatterns.psiElement()
                        .andOr(PlatformPatterns.psiElement(INLINE_CONTENT_TAG).withLanguage(IlsFreemarkerLanguage.INSTANCE),
                                PlatformPatterns.psiElement(INLINE_FUNCTION).withLanguage(IlsFreemarkerLanguage.INSTANCE)
                        ),
                new CompletionProvider<>() {
                    // Runs when the position is an INLINE_CONTENT_TAG or INLINE_FUNCTION element
                    // in the Freemarker language.
                    @Override
                    public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context,
                                                  @NotNull CompletionResultSet resultSet) {


                        // Builds the same name set as the attribute provider, but finds the
                        // settings through the editor's project rather than through the PSI
                        // element.
                        ProjectSettingsState settingsState =
                                ProjectSettingsState.getInstance(parameters.getEditor().getProject());


                        List<String> customMacroKeys = settingsState.getCustomFunctionKeys();
                        String[] custElArray = customMacroKeys.toArray(String[]::new);

                        String[] mainArray = ArrayUtils.addAll(custElArray, FUNCTION_PLACEHOLDER);
                        mainArray = ArrayUtils.addAll(mainArray, FUNCTION_HTML);

                        // Arrays.sort uses case-sensitive natural String order, so for example
                        // "Zeta" sorts before "alpha". This sorts only the merged array, not the
                        // constant arrays.
                        Arrays.sort(mainArray);

                        for (String tagName : mainArray) {
                            resultSet.addElement(PrioritizedLookupElement
                                    .withPriority(LookupElementBuilder.create(tagName).withInsertHandler(FunctionInsertHandler.INSTANCE), 1000));
                        }

                        resultSet.runRemainingContributors(parameters, true);
                    }
                }
        );

        // Handle autocomplete for tags
        extend(CompletionType.BASIC, AFTER_DIRECTIVE_TAG,
                new CompletionProvider<>() {
                    @Override
                    public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context,
                                                  @NotNull CompletionResultSet resultSet) {


                        // Sorts a copy, so the shared MACRO_DIRECTIVE array keeps its declared order.
                        String[] sorted = ArrayUtils.addAll(MACRO_DIRECTIVE, new String[0]);
                        // The sorted copy keeps the list alphabetical in the popup.
                        Arrays.sort(sorted);
                        // Directive names use MacroInsertHandler rather than the function handler.
                        for (String tagName : sorted) {
                            resultSet.addElement(PrioritizedLookupElement
                                    .withPriority(LookupElementBuilder.create(tagName).withInsertHandler(MacroInsertHandler.INSTANCE), 1000));
                        }

                        resultSet.runRemainingContributors(parameters, true);
                    }
                }
        );

        // Handle autocomplete for user tags
        extend(CompletionType.BASIC, AFTER_USER_DIRECTIVE_TAG,
                new CompletionProvider<>() {
                    @Override
                    public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context,
                                                  @NotNull CompletionResultSet resultSet) {

                        ProjectSettingsState settingsState =
                                ProjectSettingsState.getInstance(parameters.getEditor().getProject());

                        // Uses the custom macro keys, which are a separate settings list from the
                        // custom function keys used above.
                        List<String> customMacroKeys = settingsState.getCustomMacroKeys();

                        // Placeholders are merged with the custom keys into a new array, and the
                        // sort that follows makes their merge order irrelevant.
                        String[] mainArray = ArrayUtils.addAll(MacroFunctionNames.MACRO_PLACEHOLDER, customMacroKeys.toArray(String[]::new));

                        Arrays.sort(mainArray);
                        for (String tagName : mainArray) {
                            resultSet.addElement(PrioritizedLookupElement
                                    .withPriority(LookupElementBuilder.create(tagName).withInsertHandler(MacroInsertHandler.INSTANCE), 1000));
                        }
                        resultSet.runRemainingContributors(parameters, true);
                    }
                }
        );

        // Handle completion for close tags
        extend(CompletionType.BASIC, INSIDE_TAG,
                new CompletionProvider<>() {
                    @Override
                    public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context,
                                                  @NotNull CompletionResultSet resultSet) {

                        // Any exception while walking the tree, such as a null from
                        // getOriginalPosition or a failed cast, stops only the close-tag offers;
                        // the remaining contributors still run below.
                        try {
                            // The original position comes from the real file rather than the
                            // completion copy, so the open tags found match what the user has
                            // actually typed.
                            PsiElement pos = parameters.getOriginalPosition();
                            // The new matcher keeps close-tag items from being filtered out by
                            // whatever text precedes the caret.
                            resultSet = resultSet.withPrefixMatcher(new PlainPrefixMatcher(""));

                            // Steps from the leaf to its parent node, because the open tag list is
                            // held on the content element.
                            PsiElement element = pos.getNode().getTreeParent().getPsi();
                            // A start directive parent is redirected to the tag content inside its
                            // default form, so the type checks that follow see a content node.
                            // User directives are handled the same way just below.
                            if(element.getNode().getElementType() == START_DIRECTIVE){
                                element = ((FreemarkerStartDirective) element).getStartDirectiveDefault().getTagContent();
                            }
                            if(element.getNode().getElementType() == START_USER_DIR){
                                element = ((FreemarkerStartUserDir) element).getStartUserDirDefault().getUserTagContent();
                            }

                            // For every open tag with a non-null directive, "</#" + directive +
                            // ">" is offered, so "list" gives "</#list>". Priority 1001 places it
                            // above the 1000-priority name items.
                            if (element.getNode().getElementType() == TAG_CONTENT) {
                                FreemarkerTagContent el = (FreemarkerTagContent) element;
                                for (FreemarkerOpenTag openTag : el.getOpenTagList()) {
                                    if (openTag.getDirective() != null) {
                                        String closeTag = "</#" + openTag.getDirective() + ">";
                                        LookupElement lookupElement = LookupElementBuilder.create(closeTag).withBoldness(true);
                                        resultSet.addElement(PrioritizedLookupElement.withPriority(lookupElement, 1001));
                                    }
                                }
                            }
                            // User tag content gets the "</@" form instead, so a user directive
                            // named "card" gives "</@card>".
                            if (element.getNode().getElementType() == USER_TAG_CONTENT) {
                                FreemarkerUserTagContent el = (FreemarkerUserTagContent) element;
                                for (FreemarkerOpenTag openTag : el.getOpenTagList()) {
                                    if (openTag.getDirective() != null) {
                                        String closeTag = "</@" + openTag.getDirective() + ">";
                                        LookupElement lookupElement = LookupElementBuilder.create(closeTag).withBoldness(true);
                                        resultSet.addElement(PrioritizedLookupElement.withPriority(lookupElement, 1001));
                                    }
                                }
                            }

                        } catch (Exception ignored) {
                        }
                        // Runs whether or not the try block finished normally.
                        resultSet.runRemainingContributors(parameters, true);
                    }
                }
        );
    }

    /**
     * Adds close-tag suggestions for an unfinished start tag, then lets the superclass run the
     * registered providers.
     */
    @Override
    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet resultSet) {
        // Returns at once if another contributor has already stopped the set, so neither the close
        // tags nor the providers run.
        if (resultSet.isStopped()) {
            return;
        }		

        PsiFile file = parameters.getOriginalFile();
        // If no parser definition is registered for the language, close-tag suggestions are
        // skipped, but the super call still runs.
        ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(IlsFreemarkerLanguage.INSTANCE);
       
        
        if (parserDefinition != null) {
            // Only files of the Freemarker file type get close-tag suggestions here.
            if (file.getFileType() == FreemarkerFileType.INSTANCE) {
                ASTNode node = parameters.getPosition().getNode();
                // The position's start offset in the completion copy is looked up in the original
                // file, so the tree searched is the one the user typed, without the completion
                // copy's inserted text.
                PsiElement el = PsiUtilCore.getElementAtOffset(file, node.getStartOffset());

                // With strict set to false, el itself is tested first and then each ancestor in
                // turn; the first directive or user-directive start tag found is kept. The null
                // checks let the walk pass nodes that lack an AST node.
                PsiElement parent = PsiTreeUtil.findFirstParent(el, false, new Condition<PsiElement>() {
                    @Override
                    public boolean value(PsiElement psElement) {
                        return psElement != null && psElement.getNode() != null && (psElement.getNode().getElementType() == START_DIRECTIVE_DEFAULT ||
                                psElement.getNode().getElementType() == START_USER_DIR_DEFAULT);
                    }
                });
                // Fallback for when the caret is not inside a start tag: if the previous sibling
                // is an open tag, its default start form is used instead.
                PsiElement sibling = el.getPrevSibling();
                PsiElement finalEl = null;
                if (parent != null) {
                    finalEl = parent;
                } else if(sibling != null && sibling instanceof  FreemarkerOpenTag) {
                    // The directive form is checked before the user-directive form, so the user
                    // form is used only when the open tag has no directive default.
                    if(((FreemarkerOpenTag) sibling).getStartDirective() != null && ((FreemarkerOpenTag) sibling).getStartDirective().getStartDirectiveDefault() != null){
                        finalEl = ((FreemarkerOpenTag) sibling).getStartDirective().getStartDirectiveDefault();
                    } else if(((FreemarkerOpenTag) sibling).getStartUserDir() != null && ((FreemarkerOpenTag) sibling).getStartUserDir().getStartUserDirDefault() != null){
                        finalEl = ((FreemarkerOpenTag) sibling).getStartUserDir().getStartUserDirDefault();
                    }
                }
                // A close tag is offered only when the start tag's last child is a
                // PsiErrorElement, meaning the parser could not finish that tag. The text is "</#"
                // + tag name + ">", so a tag named "if" gives "</#if>" with the tail " Close
                // directive".
                if (finalEl != null) {
                    if (finalEl instanceof FreemarkerStartDirectiveDefault && ((FreemarkerStartDirectiveDefault) finalEl).getLastChild() instanceof PsiErrorElement) {
                        FreemarkerStartDirectiveDefault element = (FreemarkerStartDirectiveDefault)finalEl;
                        String closeTag = "</#" + element.getTagNameDefault().getText() + ">";
                        LookupElement lookupElement = LookupElementBuilder.create(closeTag).withPresentableText(closeTag).withTailText(" Close directive").withBoldness(true);
                        resultSet.addElement(PrioritizedLookupElement.withPriority(lookupElement, 1001));
                    }
                    // This is the same rule for user directives, built from the user directive
                    // name with "</@", so "card" gives "</@card>" with the tail " Close user
                    // directive".
                    if (finalEl instanceof FreemarkerStartUserDirDefault && ((FreemarkerStartUserDirDefault) finalEl).getLastChild() instanceof PsiErrorElement) {
                        FreemarkerStartUserDirDefault element = (FreemarkerStartUserDirDefault)finalEl;
                        String closeTag = "</@" + element.getUserDirName().getText() + ">";
                        LookupElement lookupElement = LookupElementBuilder.create(closeTag).withPresentableText(closeTag).withTailText(" Close user directive").withBoldness(true);
                        resultSet.addElement(PrioritizedLookupElement.withPriority(lookupElement, 1001));
                    }
                }
            }
        }

        // The providers registered in the constructor run through super; the one that matches runs
        // the later contributors into this set.
        super.fillCompletionVariants(parameters, resultSet);
    }


}
