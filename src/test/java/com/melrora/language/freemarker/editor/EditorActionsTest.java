/*
 * Tests editor actions on Freemarker templates. Most tests open a template in a fresh project,
 * place a caret or selection with the editor helper, run one action through EditActionJobs and
 * check either the document text or the fixes offered. The fix helper chains annotate, fixesAt and
 * invoke, so which fixes are offered depends on both the file's annotations and the caret offset.
 * The code style test writes the static FreemarkerCodeStyleSettings.USE_HTML flag and resets it in
 * finally, so later tests again see plain text as the data language.
 */
package com.melrora.language.freemarker.editor;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.Annotation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CodeStyleJob;
import standin.EditActionJobs;
import standin.SettingsWindow;
import standin.StandInEditor;
import standin.StandInIde;

import static org.junit.jupiter.api.Assertions.*;

/** Block comments, smart enter, the annotator's quick fixes and the code style page, through the stand-in IDE. */
class EditorActionsTest {
    /**
     * JUnit supplies a new directory for each test, and openProject opens a project on it, so no
     * project state carries from one test to the next.
     */
    @TempDir
    Path dir;
    private Project project;
    /**
     * Incremented before use, so the first fix file is fix1.ftl; distinct names let one test call
     * fix several times, as the rename test does.
     */
    private int files;

    @BeforeEach
    void openProject() {
        project = StandInIde.get().openProject(dir);
    }

    /**
     * Opens a new editor on the file and sets its caret; fixesAt and smartEnter read that offset,
     * so the caret must be placed before either call.
     */
    private Editor editor(PsiFile file, int caret) {
        Editor editor = StandInEditor.open(file);
        editor.getCaretModel().moveToOffset(caret);
        return editor;
    }

    /** Invokes the fix numbered n (from 1) of those Alt+Enter lists at the caret; the document after. */
    private String fix(String text, int caret, int n) {
        PsiFile file = StandInIde.get().openFile(project, "fix" + ++files + ".ftl", text);
        Editor editor = editor(file, caret);
        // annotate covers the whole file, and fixesAt keeps only the fixes that apply at the
        // editor's caret.
        List<IntentionAction> fixes = EditActionJobs.fixesAt(EditActionJobs.annotate(file), editor, file);
        // n counts from 1; an n larger than the number of fixes makes get throw
        // IndexOutOfBoundsException.
        EditActionJobs.invoke(fixes.get(n - 1), editor, file);
        return editor.getDocument().getText();
    }

    @Test
    void commentActionWrapsASelectionAndUnwrapsTheCommentedBlock() {
        PsiFile file = StandInIde.get().openFile(project, "comment.ftl", "a ${x} b");
        Editor editor = editor(file, 0);
        // Offsets 2 to 6 select exactly "${x}" in "a ${x} b".
        editor.getSelectionModel().setSelection(2, 6);
        EditActionJobs.commentBlock(editor, file);
        assertEquals("a <#--${x}--> b", editor.getDocument().getText());
        // A second call on the commented block restores the text, so the action toggles.
        EditActionJobs.commentBlock(editor, file);
        assertEquals("a ${x} b", editor.getDocument().getText());
    }

    @Test
    void smartEnterInspectsTheTemplateAndLeavesItAlone() {
        String text = "<#if a>\n${b}\n</#if>";
        PsiFile file = StandInIde.get().openFile(project, "enter.ftl", text);
        // The caret is placed at the start, just before the '}' of ${b}, and at the end.
        for (int offset : new int[]{0, 11, text.length()}) {
            Editor editor = editor(file, offset);
            assertFalse(EditActionJobs.smartEnter(editor, file), "offset " + offset);
            assertEquals(text, editor.getDocument().getText());
        }
    }

    @Test
    void unclosedDirectiveIsClosedWhereItsEndTagIsMissing() {
        String text = "<#list xs as x>\n${x}\n";
        PsiFile file = StandInIde.get().openFile(project, "unclosed.ftl", text);
        List<Annotation> problems = EditActionJobs.annotate(file);
        assertEquals(List.of("Unclosed directive <#list>"), problems.stream().map(Annotation::getMessage).collect(Collectors.toList()));
        // Offset 3 lies inside "<#list", where no close fix is offered.
        assertTrue(EditActionJobs.fixesAt(problems, editor(file, 3), file).isEmpty(), "no close fix inside the start tag");
        // With the caret at the end of the text, the first fix appends the whole end tag.
        assertEquals(text + "</#list>", fix(text, text.length(), 1));
    }

    @Test
    void closeFixAfterALessThanAddsTheRestOfTheEndTag() {
        // The text has length 10, so the caret sits right after the trailing '<'; the fix adds
        // only "/@panel>", reusing that '<'.
        assertEquals("<@panel>\n</@panel>", fix("<@panel>\n<", 10, 1));
    }

    @Test
    void renameFixesRenameTheStartOrTheEndTag() {
        String text = "<#if x>a</#list>";
        PsiFile file = StandInIde.get().openFile(project, "rename.ftl", text);
        // "</#list>" starts at offset 8, so offset 12 falls inside its name.
        List<IntentionAction> fixes = EditActionJobs.fixesAt(EditActionJobs.annotate(file), editor(file, 12), file);
        // The start-tag rename comes first; the calls below pick fixes 1 and 2 by this order.
        assertEquals(List.of("Rename start tag name from 'if' to 'list'", "Rename end tag name from 'list' to 'if'"),
                fixes.stream().map(IntentionAction::getText).collect(Collectors.toList()));
        assertEquals("<#list x>a</#list>", fix(text, 12, 1));
        assertEquals("<#if x>a</#if>", fix(text, 12, 2));
    }

    @Test
    void wellFormedTemplateHasNoProblems() {
        PsiFile file = StandInIde.get().openFile(project, "good.ftl", "<#-- c --><#if user??><@card title=\"x\">Hi ${user.name}</@card>"
                + "<#else>none</#if><#list xs as x>${x}</#list><p>${n}</p>");
        // A template with a comment, if/else, a user directive with an attribute, a list and plain
        // HTML must yield no annotations.
        assertEquals(List.of(), EditActionJobs.annotate(file));
    }

    @Test
    void codeStylePageShowsTheHtmlOptionsAndSyntaxSwitchesTheDataLanguage() throws Exception {
        // Before the setting changes, templates get plain text as their data language.
        assertEquals("TEXT", CodeStyleJob.dataLanguage(project, "before.ftl"));
        SettingsWindow window = CodeStyleJob.open(project, "Flexible Freemarker");
        try {
            String page = CodeStyleJob.describe(window);
            // The page opens with the HTML Support options, Syntax off and Highlighting on,
            // followed by the code sample.
            assertTrue(page.startsWith("HTML Support:\n  [ ] Syntax\n  [x] Highlighting\nCode sample:\n<#-- A simple comment -->\n"), page);
            window.click("Syntax");
            window.apply();
            assertTrue(FreemarkerCodeStyleSettings.USE_HTML);
            // A new file name is used, so the language is computed after apply changed the flag.
            assertEquals("HTML", CodeStyleJob.dataLanguage(project, "after.ftl"));
        } finally {
            window.cancel();
            // apply writes to the shared static field, so it is reset here whatever the assertions
            // did.
            FreemarkerCodeStyleSettings.USE_HTML = false;
        }
    }
}
