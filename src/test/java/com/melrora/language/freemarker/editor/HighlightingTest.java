/*
 * Tests syntax highlighting by flattening a highlighter's ranges into "text=KEY" strings and
 * comparing whole lists. ranges walks a LexerEditorHighlighter iterator from offset 0, drops blank
 * ranges that have no keys, and strips the FREEMARKER_ prefix from key names. editor feeds it the
 * highlighter of a file opened in an editor, while the tokens test builds a highlighter directly
 * on FreemarkerSyntaxHighlighter, with no file involved. One project, opened in @BeforeAll, is
 * shared by all tests. The data-language test sets the static USE_HTML flag and restores it in
 * finally.
 */
package com.melrora.language.freemarker.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInEditor;
import standin.StandInIde;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Editor highlighting of templates and the colour settings page, through the stand-in IDE. */
class HighlightingTest {
    /**
     * Opened once for the class, so every test's files live in the same project; each test uses
     * its own file name.
     */
    static Project project;

    @BeforeAll
    static void openProject() throws Exception {
        project = StandInIde.get().openProject(Files.createTempDirectory("highlighting"));
    }

    /** Each range of the highlighter as "text=KEY+KEY" (whitespace ranges without keys left out). */
    static List<String> ranges(EditorHighlighter highlighter, String text) {
        List<String> out = new ArrayList<>();
        // The cast needs the highlighter's iterator to be a LexerEditorHighlighter.Iterator, which
        // exposes all keys of a range; any other iterator throws ClassCastException.
        for (LexerEditorHighlighter.Iterator it = (LexerEditorHighlighter.Iterator) highlighter.createIterator(0); !it.atEnd(); it.advance()) {
            String range = text.substring(it.getStart(), it.getEnd());
            // A non-blank range with no keys is kept with an empty right side, as "x=" in the
            // tokens test.
            if (!range.isBlank() || it.getTextAttributesKeys().length > 0) {
                // Several keys of one range are joined by '+', for example
                // "p=HTML_TAG+HTML_TAG_NAME".
                out.add(range + "=" + Arrays.stream(it.getTextAttributesKeys()).map(TextAttributesKey::getExternalName)
                        .map(k -> k.replace("FREEMARKER_", "")).collect(Collectors.joining("+")));
            }
        }
        return out;
    }

    /** The ranges of a template opened in an editor, the way the platform highlights it. */
    static List<String> editor(String name, String text) {
        // Iterator offsets are used as indices into text, so text must be exactly what the file
        // was opened with.
        return ranges(StandInEditor.open(StandInIde.get().openFile(project, name, text)).getHighlighter(), text);
    }

    @Test
    void editorHighlightsEachPartOfATemplate() {
        // The quoted value "\"x\"" comes out as two ranges, the opening quote and then x with its
        // closing quote.
        assertEquals(List.of("<#--=COMMENT", " c =COMMENT", "-->=COMMENT", "Hi=TEXT", "<#=DIRECTIVE", "if=DIRECTIVE",
                        "a=ATTRIBUTES", ">=DIRECTIVE", "<@=USER_DIRECTIVE", "card=USER_DIRECTIVE", "title=ATTRIBUTES", "==ATTRIBUTES",
                        "\"=ATTRIBUTES", "x\"=ATTRIBUTES", "/>=USER_DIRECTIVE", "${=START_INLINE_EXPRESSION_TAG", "b=INLINE_EXPRESSION",
                        "}=START_INLINE_EXPRESSION_TAG", "</#=DIRECTIVE", "if=DIRECTIVE", ">=DIRECTIVE"),
                editor("job.ftl", "<#-- c -->Hi<#if a><@card title=\"x\"/>${b}</#if>"));
    }

    @Test
    void colourPageShowsEachDescriptorInItsDemo() {
        // Takes the first registered colour settings page; the assertions below check that it is
        // this plug-in's page.
        ColorSettingsPage page = StandInIde.extensions("com.intellij.colorSettingsPage", ColorSettingsPage.class).get(0);
        assertEquals("Flexible Freemarker", page.getDisplayName());
        assertNotNull(page.getIcon());
        // The colour scheme is left null because only the keys are compared, not colours.
        LexerEditorHighlighter highlighter = new LexerEditorHighlighter(page.getHighlighter(), null);
        highlighter.setText(page.getDemoText());
        // Joining all ranges into one string lets each descriptor be checked with a single
        // contains.
        String seen = String.join(" ", ranges(highlighter, page.getDemoText()));
        for (AttributesDescriptor descriptor : page.getAttributeDescriptors()) {
            // The '=' prefix makes the match start at a key name rather than inside range text.
            assertTrue(seen.contains("=" + descriptor.getKey().getExternalName().replace("FREEMARKER_", "")), descriptor.getDisplayName());
        }
        // Six descriptors are expected, each of which the loop has found in the demo.
        assertEquals(6, page.getAttributeDescriptors().length);
    }

    @Test
    void templateTextTakesTheDataLanguageColours() {
        String text = "<p class=\"a\">Hi ${b}</p>";
        // plain text data: the Freemarker grammar takes the tag (its attributes coloured as attributes), the text is TEXT
        assertEquals(List.of("<=", "p=", "class=ATTRIBUTES", "==ATTRIBUTES", "\"a\"=ATTRIBUTES", ">=", "Hi =TEXT",
                        "${=START_INLINE_EXPRESSION_TAG", "b=INLINE_EXPRESSION", "}=START_INLINE_EXPRESSION_TAG", "</=", "p=", ">="),
                editor("plain.ftl", text));
        // The flag is read when a file is opened, so it is set before html.ftl is opened under a
        // new name.
        FreemarkerCodeStyleSettings.USE_HTML = true;
        try {
            // HTML data: the tag is template text, coloured by the HTML highlighter
            assertEquals(List.of("<=HTML_TAG", "p=HTML_TAG+HTML_TAG_NAME", "class=HTML_TAG+HTML_ATTRIBUTE_NAME", "==HTML_TAG",
                            "\"a\"=HTML_TAG+HTML_ATTRIBUTE_VALUE", ">=HTML_TAG", "Hi=HTML_CODE", "${=START_INLINE_EXPRESSION_TAG",
                            "b=INLINE_EXPRESSION", "}=START_INLINE_EXPRESSION_TAG", "</=HTML_TAG", "p=HTML_TAG+HTML_TAG_NAME", ">=HTML_TAG"),
                    editor("html.ftl", text));
        } finally {
            // Restored in finally because the flag is a static shared with the other tests.
            FreemarkerCodeStyleSettings.USE_HTML = false;
        }
    }

    @Test
    void tokensTakeTheKeyOfTheirGroup() {
        // the closing '>' follows the construct it ends; an assign end tag is one token; a string with ${}
        // in an attribute stays an attribute; a call in ${} is inline expression
        String text = "<#assign s>x</#assign><@lib.m a=\"p${v}\"></@lib.m>${f(1)}<#if c?? && true/>";
        // Built directly on the syntax highlighter, so the data-language setting plays no part
        // here.
        LexerEditorHighlighter highlighter = new LexerEditorHighlighter(new FreemarkerSyntaxHighlighter(), null);
        highlighter.setText(text);
        assertEquals(List.of("<#=DIRECTIVE", "assign=DIRECTIVE", "s=ATTRIBUTES", ">=DIRECTIVE", "x=", "</#assign>=DIRECTIVE",
                "<@=USER_DIRECTIVE", "lib.m=USER_DIRECTIVE", "a=ATTRIBUTES", "==ATTRIBUTES", "\"=ATTRIBUTES", "p=ATTRIBUTES",
                "${=START_INLINE_EXPRESSION_TAG", "v=INLINE_EXPRESSION", "}=START_INLINE_EXPRESSION_TAG", "\"=ATTRIBUTES",
                ">=USER_DIRECTIVE", "</@=USER_DIRECTIVE", "lib.m=USER_DIRECTIVE", ">=USER_DIRECTIVE",
                "${=START_INLINE_EXPRESSION_TAG", "f(1)=INLINE_EXPRESSION", "}=START_INLINE_EXPRESSION_TAG",
                "<#=DIRECTIVE", "if=DIRECTIVE", "c=ATTRIBUTES", "??=ATTRIBUTES", "&&=ATTRIBUTES", "true=ATTRIBUTES", "/>=DIRECTIVE"),
                ranges(highlighter, text));
    }
}
