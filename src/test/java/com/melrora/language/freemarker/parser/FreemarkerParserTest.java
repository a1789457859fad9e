package com.melrora.language.freemarker.parser;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.melrora.language.freemarker.file.FreemarkerFileType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInIde;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.melrora.language.freemarker.psi.FreemarkerTypes.*;
import static org.junit.jupiter.api.Assertions.*;

/** Lexer, parser and template-data file, through the stand-in IDE's file type and view provider. */
class FreemarkerParserTest {
    /**
     * Mixes a comment, an if/else directive holding a user directive and an interpolation with a
     * built-in, and a trailing HTML element holding an interpolation; the tests reuse it and
     * edited variants of it.
     */
    static final String TEMPLATE = "<#-- c --><#if user??><@card title=\"x\">Hi ${user.name?upper_case}</@card>"
            + "<#else>none</#if><p>${n}</p>";
    static Project project;

    @BeforeAll
    static void openProject() throws Exception {
        // A fresh temporary directory means each run starts from an empty project folder.
        project = StandInIde.get().openProject(Files.createTempDirectory("parser-project"));
    }

    static PsiFile parse(String text) {
        PsiFile file = StandInIde.get().openFile(project, "t.ftl", text);
        // The tree dump is the failure message, so a mismatch shows where text went missing or was
        // duplicated.
        assertEquals(text, file.getText(), DebugUtil.psiToString(file, false));
        return file;
    }

    static List<PsiElement> all(PsiElement root, IElementType type) {
        // collectElements walks the subtree depth first, so matches come back in document order;
        // element types are single shared instances, so identity comparison is enough.
        return Arrays.asList(PsiTreeUtil.collectElements(root, e -> e.getNode().getElementType() == type));
    }

    static List<String> texts(PsiElement root, IElementType type) {
        return all(root, type).stream().map(PsiElement::getText).collect(Collectors.toList());
    }

    @Test
    void parsesDirectivesUserDirectivesExpressionsAndHtml() {
        PsiFile file = parse(TEMPLATE);
        String tree = DebugUtil.psiToString(file, false);
        // The tree dump is the failure message, so a failure shows where the error element sits.
        assertTrue(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).isEmpty(), tree);
        assertEquals(List.of("<#-- c -->"), texts(file, COMMENT));
        PsiElement ifDirective = all(file, START_DIRECTIVE_DEFAULT).get(0);
        assertEquals("if", texts(ifDirective, TAG_NAME_DEFAULT).get(0));
        // The if directive holds a single TAG_CONTENT even though the else splits its body.
        assertEquals(1, all(ifDirective, TAG_CONTENT).size(), tree);
        assertEquals(List.of("</#if>"), texts(ifDirective, END_DIRECTIVE_DEFAULT));
        // Only the first simple tag name is checked; any later ones are not.
        assertEquals(List.of("else"), texts(file, TAG_NAME_SIMPLE).subList(0, 1));
        // The start tag and the end tag of the user directive each carry a USER_DIR_NAME, hence
        // card twice.
        assertEquals(List.of("card", "card"), texts(file, USER_DIR_NAME));
        assertEquals(List.of("title"), texts(file, ATTRIBUTE_NAME));
        assertEquals(List.of("</@card>"), texts(file, END_USER_DIR));
        // The built-in ?upper_case stays inside the interpolation's text.
        assertEquals(List.of("${user.name?upper_case}", "${n}"), texts(file, INLINE_EXPRESSION));
        assertEquals(List.of("<p>${n}</p>"), texts(file, HTML_WITH_CONTENT));
    }

    @Test
    void unclosedDirectiveEndsInAnError() {
        // Removing the close tag leaves the if directive open to the end of the file.
        PsiFile file = parse(TEMPLATE.replace("</#if>", ""));
        PsiElement ifDirective = all(file, START_DIRECTIVE_DEFAULT).get(0);
        // The missing close tag shows up as an error element that is the directive's own last
        // child.
        assertInstanceOf(PsiErrorElement.class, ifDirective.getLastChild(), DebugUtil.psiToString(file, false));
        // the content still holds the user directive and the HTML element
        assertEquals(1, all(ifDirective, START_USER_DIR).size());
        assertEquals(1, all(ifDirective, HTML_WITH_CONTENT).size());
    }

    @Test
    void onlyTagsWithACloseTagHaveContent() {
        PsiFile single = parse("<br><img src=\"a.png\">");
        assertTrue(all(single, HTML_WITH_CONTENT).isEmpty());
        // Tags without a matching close tag, like br and img here, parse as HTML_OPEN_CLOSED: one
        // each.
        assertEquals(2, all(single, HTML_OPEN_CLOSED).size());
        // A br inside a closed div stays part of that div's content.
        assertEquals(List.of("<div>a<br></div>"), texts(parse("<div>a<br></div>"), HTML_WITH_CONTENT));
        // nesting is counted per name: only the inner div has its close tag
        assertEquals(List.of("<div>x</div>"), texts(parse("<div><div>x</div>"), HTML_WITH_CONTENT));
    }

    @Test
    void parsingGoesOnAfterAStrayToken() {
        // </#foo> closes no open directive, so it yields an error; the user directive and the
        // interpolation after it must still parse.
        PsiFile file = parse("<#if a></#foo><@card/>${b}");
        assertFalse(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).isEmpty());
        assertEquals(List.of("card"), texts(file, USER_DIR_NAME));
        assertEquals(List.of("${b}"), texts(file, INLINE_EXPRESSION));
    }

    @Test
    void templateTextIsTheDataLanguageFile() {
        PsiFile file = parse("Hello <#if x>a${y}b</#if> end");
        // For t.ftl the data language is plain text, and its file spans the whole template text.
        PsiFile data = file.getViewProvider().getPsi(PlainTextLanguage.INSTANCE);
        assertEquals(file.getText(), data.getText());
        List<String> outer = PsiTreeUtil.findChildrenOfType(data, OuterLanguageElement.class).stream()
                .map(PsiElement::getText).collect(Collectors.toList());
        // Each FreeMarker construct (open tag, interpolation, close tag) becomes an
        // OuterLanguageElement, while "Hello ", a, b and " end" stay data text.
        assertEquals(List.of("<#if x>", "${y}", "</#if>"), outer);

        // An in-memory file, so a data-language mapping can be set on it without a file on disk.
        LightVirtualFile html = new LightVirtualFile("h.ftl", FreemarkerFileType.INSTANCE, "<#if x>a &lt; b</#if>");
        // Mapping this file to HTML makes its view provider expose an HTML data file.
        TemplateDataLanguageMappings.getInstance(project).setMapping(html, HTMLLanguage.INSTANCE);
        PsiFile htmlData = PsiManager.getInstance(project).findFile(html).getViewProvider().getPsi(HTMLLanguage.INSTANCE);
        // The entity &lt; is kept as written in the HTML data file.
        assertEquals("<#if x>a &lt; b</#if>", htmlData.getText());
        // Two outer elements: <#if x> and </#if>.
        assertEquals(2, PsiTreeUtil.findChildrenOfType(htmlData, OuterLanguageElement.class).size());
    }
}
