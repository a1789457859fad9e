/*
 * Offers FreeMarker completions inside HTML right after a tag-opening "<". The constructor
 * registers one basic-completion provider under the AFTER_HTML_LT pattern. That provider adds two
 * bold prefix entries, "@" and "#", with a high priority. It then adds one entry per name in
 * MacroFunctionNames, prefixed and sorted alphabetically, each using MacroInsertHandler. Finally
 * it hands the request on to the remaining contributors, so the usual HTML suggestions still
 * appear.
 */
package com.melrora.language.freemarker.editor.completion;

import com.melrora.language.freemarker.editor.MacroInsertHandler;
import com.melrora.language.freemarker.psi.MacroFunctionNames;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Provides completions for HTML that include our Freemarker placeholders
 */
public class HtmlCompletionContributor extends CompletionContributor {
    /**
     * Matches any element whose previous leaf is the XML start-tag token, i.e. the caret sits just
     * after "<"; andOr wraps a single pattern, so that is the only condition.
     */
    private final static PsiElementPattern.Capture<PsiElement> AFTER_HTML_LT = PlatformPatterns.psiElement().andOr(
            PlatformPatterns.psiElement().afterLeaf(PlatformPatterns.psiElement(XmlTokenType.XML_START_TAG_START))
    );

    public HtmlCompletionContributor() {
        // Only basic completion is extended; smart and class-name completion at this position get
        // nothing from this contributor.
        extend(CompletionType.BASIC, AFTER_HTML_LT, new CompletionProvider<CompletionParameters>() {
            @Override
            public void addCompletions(@NotNull final CompletionParameters parameters,
                                       final ProcessingContext context,
                                       @NotNull final CompletionResultSet resultSet) {

                // 1000 ranks the two prefix entries above the macro entries, which are added
                // without PrioritizedLookupElement and so keep the default priority.
                final double priority = 1000;

                try {
                    LookupElement placeholderCharacter = LookupElementBuilder.create("@")
                            .withBoldness(true)
                            .withTailText(" user directive", true);

                    resultSet.addElement(PrioritizedLookupElement.withPriority(placeholderCharacter, priority));

                    LookupElement directiveCharacter = LookupElementBuilder.create("#")
                            .withBoldness(true)
                            .withTailText(" directive", true);

                    resultSet.addElement(PrioritizedLookupElement.withPriority(directiveCharacter, priority));

                    // Sorts copies, so MACRO_PLACEHOLDER and MACRO_DIRECTIVE keep their declared
                    // order.
                    String[] sorted = ArrayUtils.addAll(MacroFunctionNames.MACRO_PLACEHOLDER, new String[0]);
                    Arrays.sort(sorted);

                    // Each placeholder name gains an "@" prefix, e.g. "foo" is offered as "@foo";
                    // duplicate names in the array would produce duplicate entries.
                    for (String tagName : sorted) {
                        String fullTagName = "@" + tagName;
                        // MacroInsertHandler runs when the user accepts the entry and decides what
                        // text follows the inserted name.
                        resultSet.addElement(LookupElementBuilder.create(fullTagName)
                                .withInsertHandler(MacroInsertHandler.INSTANCE));
                    }

                    sorted = ArrayUtils.addAll(MacroFunctionNames.MACRO_DIRECTIVE, new String[0]);
                    Arrays.sort(sorted);

                    for (String tagName : sorted) {
                        // Directive names get a "#" prefix, so a name "list" becomes "#list".
                        String fullTagName = "#" + tagName;
                        resultSet.addElement(LookupElementBuilder.create(fullTagName)
                                .withInsertHandler(MacroInsertHandler.INSTANCE));
                    }
                } catch (ProcessCanceledException e) {
                    // A cancelled completion stops here, as the platform asks.
                    throw e;
                } catch (Exception e) {
                    // completion failures are ignored
                }

                // Placed after the try block so other contributors run even when building these
                // entries threw; their results are passed through to this same result set.
                resultSet.runRemainingContributors(parameters, true);
            }
        });
    }
}
