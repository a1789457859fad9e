/*
 * Tests quick documentation, usages, rename and structure on templates, in a project whose custom
 * definitions come from YAML. Before each test a fresh project opens in a temporary directory, and
 * the YAML is written there, parsed by FileUtil.loadYamlDefinitionNodes and stored in
 * ProjectSettingsState, so card and formatPrice have known titles and descriptions. Tests locate
 * offsets with at, which finds the first occurrence of a substring, then call NavigationJobs. The
 * words scanner test calls the language's scanner on a plain string without opening a file.
 */
package com.melrora.language.freemarker.editor;

import com.intellij.lang.cacheBuilder.WordOccurrence;
import com.intellij.lang.findUsages.LanguageFindUsages;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.melrora.language.freemarker.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.NavigationJobs;
import standin.StandInIde;

import static org.junit.jupiter.api.Assertions.*;

/** Quick documentation, find usages, in-place rename and the structure view, through the stand-in IDE. */
class NavigationTest {
    /**
     * Defines a macro card with one parameter, heading, and a function formatPrice; a name missing
     * from here, such as nope, gets no documentation.
     */
    static final String YAML = "card:\n  name: card\n  title: Card\n  type: macro\n  desc: A content card\n"
            + "  parametersMap:\n    heading:\n      shortdesc: Text at the top\n"
            + "formatPrice:\n  name: formatPrice\n  title: Format price\n  type: function\n  desc: Formats money\n";
    /**
     * One page uses the macro with its parameter, a nested if with an expression and a function
     * call, so several tests share it.
     */
    static final String PAGE = "<div><@card heading=\"Hi\"><#if x>${y}</#if></@card></div>${formatPrice(p, \"EUR\")}";

    @TempDir
    Path dir;
    private Project project;

    @BeforeEach
    void openProject() throws Exception {
        project = StandInIde.get().openProject(dir);
        Path yaml = Files.writeString(dir.resolve("defs.yaml"), YAML);
        // The project is new for every test, so the definitions are loaded again each time.
        ProjectSettingsState.getInstance(project).setCustomFtlDefinitions(FileUtil.loadYamlDefinitionNodes(yaml.toFile()));
    }

    private PsiFile open(String name, String text) {
        return StandInIde.get().openFile(project, name, text);
    }

    private static int at(PsiFile file, String text) {
        // Returns the first match, or -1 if absent; "card>" picks the end tag, because the start
        // tag has a space after card.
        return file.getText().indexOf(text);
    }

    @Test
    void quickDocOnTheEndTagShowsTheMacrosInfoAndDoc() {
        PsiFile file = open("page.ftl", PAGE);
        // Index 0 holds the element's type, index 1 the short info HTML, and index 2 the full
        // documentation HTML, as the assertions read them.
        String[] doc = NavigationJobs.documentation(file, at(file, "card>"));
        assertTrue(doc[0].contains("END_USER_DIR"), doc[0]);
        assertTrue(doc[1].contains("<b>Card</b>") && doc[1].contains("<em>heading</em>: Text at the top"), doc[1]);
        assertTrue(doc[2].startsWith("<h1>Card</h1>A content card"), doc[2]);
    }

    @Test
    void docTellsAMacroItsAttributeAFunctionAndAnUnknownNameApart() {
        PsiFile file = open("doc.ftl", PAGE + "<@nope/>");
        // "card " matches only the start tag, whose element type differs from the end tag's.
        assertTrue(NavigationJobs.documentation(file, at(file, "card "))[0].contains("START_USER_DIR_DEFAULT"));
        // An offset on the attribute name yields the parameter's shortdesc rather than the macro's
        // info.
        assertEquals("<b>heading</b><br/>Text at the top<br/><br/>", NavigationJobs.documentation(file, at(file, "heading"))[1]);
        String[] function = NavigationJobs.documentation(file, at(file, "formatPrice"));
        assertTrue(function[0].contains("INLINE_CONTENT"));
        assertTrue(function[1].startsWith("<b>Format price</b>") && function[2].startsWith("<h1>Format price</h1>"), function[2]);
        // nope is not among the definitions, so both info and documentation fall back to the same
        // message.
        String[] unknown = NavigationJobs.documentation(file, at(file, "nope"));
        assertEquals("No information available", unknown[1]);
        assertEquals("No information available", unknown[2]);
    }

    @Test
    void findUsagesListsTheNameInTheProjectsTemplates() throws Exception {
        PsiFile file = open("a.ftl", "<@card>x</@card>");
        open("b.ftl", "<#-- card here --><@card/>");
        // Offset 2 is the first letter of card in "<@card>".
        assertTrue(LanguageFindUsages.canFindUsagesFor(NavigationJobs.namedAt(file, 2)));
        List<String> found = NavigationJobs.occurrences(file, "card").stream()
                .map(u -> u.file().getName() + ":" + u.range().getStartOffset() + ":" + u.kind()).collect(Collectors.toList());
        // In b.ftl the comment "<#-- " puts card at 5; the 18-character comment and "<@" put the
        // code use at 20. In a.ftl the end tag starts at 8, so its name is at 11.
        assertEquals(List.of("a.ftl:2:" + WordOccurrence.Kind.CODE, "a.ftl:11:" + WordOccurrence.Kind.CODE,
                "b.ftl:5:" + WordOccurrence.Kind.COMMENTS, "b.ftl:20:" + WordOccurrence.Kind.CODE), found);
        // Offset 7 is the x between the tags.
        assertNull(NavigationJobs.namedAt(file, 7), "template text names nothing");
    }

    @Test
    void wordsScannerIndexesCommentWordsApartAndEveryOtherWordAsCode() {
        Map<String, WordOccurrence.Kind> kinds = new HashMap<>();
        LanguageFindUsages.getWordsScanner(IlsFreemarkerLanguage.INSTANCE).processWords(
                "<#-- note --><!-- aside --><#list xs as x><@row id=\"s1\">${fmt(x)} text</@row></#list>",
                o -> {
                    // Words seen twice, such as list or row, keep the kind of their last
                    // occurrence.
                    kinds.put(o.getBaseText().subSequence(o.getStart(), o.getEnd()).toString(), o.getKind());
                    return true;
                });
        assertEquals(WordOccurrence.Kind.COMMENTS, kinds.get("note"));
        assertEquals(WordOccurrence.Kind.COMMENTS, kinds.get("aside"));
        // Even plain template text and the string value s1 count as code.
        for (String code : List.of("list", "xs", "row", "id", "fmt", "s1", "text")) {
            assertEquals(WordOccurrence.Kind.CODE, kinds.get(code), code);
        }
        assertFalse(kinds.containsValue(WordOccurrence.Kind.LITERALS));
    }

    @Test
    void renameInPlaceChangesStartAndEndTag() throws Exception {
        PsiFile file = open("page.ftl", PAGE);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is captured so that an "Assertion failed" message logged during rename fails
        // the test, even though the returned text is right.
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals(PAGE.replace("card", "panel"), NavigationJobs.rename(file, at(file, "card>"), "panel"));
        } finally {
            // Restored in finally so a failure here does not leave later tests writing into the
            // buffer.
            System.setErr(err);
        }
        assertFalse(log.toString().contains("Assertion failed"), log.toString());
        // The file text has changed, so at now finds the renamed start tag.
        assertEquals("panel", NavigationJobs.namedAt(file, at(file, "panel")).getName());
    }

    @Test
    void renameKeepsANestedNamesakeAndIsOnlyOfferedOnTheName() throws Exception {
        PsiFile file = open("nest.ftl", "<@box><@box/>${box}</@box>");
        // Offset 9 falls in the inner "<@box/>", which starts at 6, so only that tag changes;
        // offset 2 then renames the outer pair and leaves ${box} alone.
        assertEquals("<@box><@tile/>${box}</@box>", NavigationJobs.rename(file, 9, "tile"));
        assertEquals("<@crate><@tile/>${box}</@crate>", NavigationJobs.rename(file, 2, "crate"));
        // Offset +2 lands on box inside the expression, where rename is not offered and throws.
        assertThrows(IllegalStateException.class, () -> NavigationJobs.rename(file, at(file, "${box}") + 2, "x"));
    }

    @Test
    void structureNestsDirectivesInsideUserDirectivesAndHtml() {
        PsiFile file = open("page.ftl", PAGE);
        // The first line is the file node; each further level is indented by two more spaces and
        // shows the name, its text and the icon in brackets, with "[-]" for none.
        String tree = NavigationJobs.structure(file);
        assertEquals(List.of("  div  [-]", "    card  heading=\"Hi\"  [icon_user_directive.svg]", "      if  x  [icon_directive.svg]",
                        "        y  [icon_expression.svg]", "  formatPrice(p, \"EUR\")  [icon_expression.svg]"),
                tree.lines().skip(1).collect(Collectors.toList()));
        assertTrue(tree.startsWith("page.ftl  "), tree);
    }
}
