/*
 * Tests completion in templates by opening each snippet as a new file, putting the caret where '|'
 * was, and collecting lookup items through StandInCompletion inside a user action. Definitions for
 * card, formatPrice and asDate come from YAML loaded once into ProjectSettingsState for the shared
 * project. items stores the latest file and editor in static fields, which choose relies on to
 * insert an item into that same editor before marking the new caret with '|'. Tests that set
 * USE_HTML or register an extra contributor undo the change in finally.
 */
package com.melrora.language.freemarker.editor.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.extensions.ExtensionPoint;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.melrora.language.freemarker.editor.FreemarkerCodeStyleSettings;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInCompletion;
import standin.StandInEditor;
import standin.StandInIde;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Completion in templates and in their HTML text, run by the stand-in IDE as the platform runs it. */
class CompletionTest {
    static Project project;
    /**
     * Numbers the files c0.ftl, c1.ftl and so on, so each call gets a file of its own.
     */
    static int files;
    /**
     * Set by each items call and read by choose, so an item must come from the most recent items
     * call before it is inserted.
     */
    static EditorEx editor;
    static PsiFile file;

    @BeforeAll
    static void openProject() throws Exception {
        project = StandInIde.get().openProject(Files.createTempDirectory("completion"));
        ProjectSettingsState.State state = new ProjectSettingsState.State();
        // card has one parameter, title, whose shortdesc Heading later appears as the item's tail
        // text.
        state.yamlMacros = "card: {name: card, title: Card, type: macro, parametersMap: {title: {shortdesc: Heading}}}\n"
                + "formatPrice: {name: formatPrice, title: Price, type: function}\n"
                + "asDate: {name: asDate, title: Date, type: function}\n";
        ProjectSettingsState.getInstance(project).loadState(state);
    }

    /** The items offered at the '|' of the template, best first. */
    static List<LookupElement> items(String text) {
        // Every '|' is stripped, and the caret goes to the first one's index, which is unchanged
        // because only characters before it count; snippets therefore use one bar.
        file = StandInIde.get().openFile(project, "c" + files++ + ".ftl", text.replace("|", ""));
        editor = StandInEditor.open(file);
        editor.getCaretModel().moveToOffset(text.indexOf('|'));
        List<LookupElement> items = new ArrayList<>();
        StandInIde.runUserAction(() -> items.addAll(StandInCompletion.complete(editor, file)));
        return items;
    }

    static List<String> lookups(String text) {
        return items(text).stream().map(LookupElement::getLookupString).collect(Collectors.toList());
    }

    /** The template after choosing the item, with '|' at the caret. */
    static String choose(String text, String lookup) {
        // Throws NoSuchElementException if the lookup is not offered.
        LookupElement item = items(text).stream().filter(i -> i.getLookupString().equals(lookup)).findFirst().orElseThrow();
        StandInIde.runUserAction(() -> StandInCompletion.insert(editor, file, item));
        // The caret offset after insertion is marked with '|' so the expected string shows where
        // typing continues.
        return new StringBuilder(editor.getDocument().getText()).insert(editor.getCaretModel().getOffset(), '|').toString();
    }

    @Test
    void directiveNamesAfterHash() {
        assertTrue(lookups("<#|").containsAll(List.of("assign", "if", "list", "macro")));
        assertEquals("<#list |", choose("<#li|", "list"));
    }

    @Test
    void htmlTextOffersDirectiveSignsAfterLessThan() {
        FreemarkerCodeStyleSettings.USE_HTML = true;
        try {
            // subList throws if fewer than three items are offered.
            assertEquals(List.of("@", "#", "#assign"), lookups("<p>Hi <|").subList(0, 3));
            assertEquals("<p>Hi <#if |", choose("<p>Hi <|", "#if"));
        } finally {
            FreemarkerCodeStyleSettings.USE_HTML = false;
        }
    }

    @Test
    void eachPositionGetsItsProvider() {
        assertEquals(List.of("card"), lookups("<@|"));
        List<LookupElement> attributes = items("<@card |/>");
        // Expected order at an attribute position: the two functions, then the macro's parameter.
        assertEquals(List.of("formatPrice", "asDate", "title"), attributes.stream().map(LookupElement::getLookupString).collect(Collectors.toList()));
        // The parameter item is wrapped in a PrioritizedLookupElement; its delegate is the builder
        // that holds the tail text and bold flag.
        LookupElementBuilder title = (LookupElementBuilder) ((PrioritizedLookupElement<?>) attributes.get(2)).getDelegate();
        assertEquals(" Heading", title.getTailText());
        assertTrue(title.isBold());
        List<String> builtIns = lookups("<#if x?|>");
        assertTrue(builtIns.containsAll(List.of("upper_case", "keep_after")) && !builtIns.contains("formatPrice"));
        // The typed prefix keep_a leaves two built-ins.
        assertEquals(List.of("keep_after", "keep_after_last"), lookups("<#if x?keep_a|>"), "the typed prefix filters the items");
        assertEquals(List.of("asDate", "formatPrice"), lookups("${|}"));
        // Plain text offers nothing while USE_HTML is false.
        assertEquals(List.of(), lookups("Hi |"));
    }

    @Test
    void closeTagsOnlyForUnclosedDirectives() {
        // The close tag for the open if comes before the functions; once the if is closed, only
        // the functions remain.
        assertEquals(List.of("</#if>", "asDate", "formatPrice"), lookups("<#if x>${|}"));
        assertEquals("</@card>", lookups("<@card>${|}").get(0));
        assertEquals(List.of("asDate", "formatPrice"), lookups("<#if x>${|}</#if>"));
    }

    @Test
    void lessThanSlashBeforeATagOffersTheCloseTagsOfTheTagsInItsBody() {
        // Only the outer directive lacks its end tag; the inner if and list are closed within its
        // body, so their close tags are not offered.
        assertEquals(List.of("</#if>"), lookups("<#if x></|<#list xs as y><#if y>c</#if></#list></#if>"));
        assertEquals(List.of("</@tile>"), lookups("<@card></|<@panel><@tile></@tile></@panel></@card>"));
    }

    /** A contributor for any language, registered after the plug-in's. */
    public static class WordContributor extends CompletionContributor {
        @Override
        public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
            // Adds one fixed item wherever it runs, so duplicate runs would show word twice.
            result.addElement(LookupElementBuilder.create("word"));
        }
    }

    @Test
    void laterContributorsRunOnce() {
        LanguageExtensionPoint<CompletionContributor> word = new LanguageExtensionPoint<>();
        // Language.ANY makes the contributor run for templates too.
        word.language = Language.ANY.getID();
        word.implementationClass = WordContributor.class.getName();
        ExtensionPoint<LanguageExtensionPoint<CompletionContributor>> contributors =
                Extensions.getRootArea().getExtensionPoint("com.intellij.completion.contributor");
        // Registered at runtime and removed in finally, so other tests never see word.
        contributors.registerExtension(word);
        try {
            // word appears once, after the plug-in's items.
            assertEquals(List.of("asDate", "formatPrice", "word"), lookups("${|}"));
        } finally {
            contributors.unregisterExtension(word);
        }
    }

    @Test
    void insertHandlersCompleteWhatFollowsTheName() {
        // The insert handler adds parentheses with the caret inside, but adds none when an
        // argument list already follows.
        assertEquals("<#if x?keep_after(|)>", choose("<#if x?keep_af|>", "keep_after"));
        assertEquals("<#if x?keep_after(|'a')>", choose("<#if x?keep_af|('a')>", "keep_after"));
        // Only the typed prefix ca is replaced, and the caret lands before the existing attribute.
        assertEquals("<@card |title/>", choose("<@ca| title/>", "card"));
        // Choosing an attribute adds ="" with the caret between the quotes.
        assertEquals("<@card title=\"|\"/>", choose("<@card ti|/>", "title"));
    }
}
