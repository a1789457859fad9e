/*
 * Supports Find Usages for Freemarker templates: the words scanner tells the IDE which lexer
 * tokens to index as identifiers and which as comments, canFindUsagesFor limits the action to
 * named elements, and the other methods label each result. Start directives are shown by their own
 * text, while every other element gets a generic type name and an empty descriptive name.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.lexer.FreemarkerLexerAdapter;
import com.melrora.language.freemarker.parser.FreemarkerParserDefinition;
import com.melrora.language.freemarker.psi.FreemarkerNamedElement;
import com.melrora.language.freemarker.psi.FreemarkerStartDirective;
import com.intellij.lang.cacheBuilder.DefaultWordsScanner;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Used to establish BEHAVIOR FOR Directives elements
 *
 * i.e Find Usages, implement methods to get the type, name, etc so that clicking "Find All Usages" shows the element in the list of finds
 *
 */
public class FreemarkerFindUsageProvider implements FindUsagesProvider {
    @Nullable
    @Override
    public WordsScanner getWordsScanner() {
        // Identifier words come from directive, user directive, tag content and inline expression
        // tokens, words inside comment tokens are indexed as comment text, and no token is treated
        // as a literal.
        return new DefaultWordsScanner(
                new FreemarkerLexerAdapter(),
                TokenSet.orSet(FreemarkerParserDefinition.DIRECTIVES,
                        FreemarkerParserDefinition.USER_DIRECTIVES,
                        FreemarkerParserDefinition.TAG_CONTENT,
                        FreemarkerParserDefinition.INLINE_EXPRESSION
                ),
                FreemarkerParserDefinition.COMMENTS,
                TokenSet.EMPTY);
    }

    public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
        return psiElement instanceof FreemarkerNamedElement;
    }

    @Nullable
    public String getHelpId(@NotNull PsiElement psiElement) {
        // No help topic is linked for any element.
        return null;
    }

    @NotNull
    public String getType(@NotNull PsiElement element) {
        if (element instanceof FreemarkerStartDirective) {
            return "directive";
        }
        return "Templating Toolkit element";
    }

    @NotNull
    public String getDescriptiveName(@NotNull PsiElement element) {
        if (element instanceof FreemarkerStartDirective) {
            return element.getText();
        }
        return "";
    }

    @NotNull
    public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
        if (element instanceof FreemarkerStartDirective) {
            return element.getText() + ": meep";
        }
        return "Templating Toolkit element";
    }
}
