/*
 * Drives the "Flexible Freemarker" project settings page through SettingsWindow: import, add,
 * edit, apply, export and keyboard selection. It then checks what ProjectSettingsState holds, what
 * survives saving and reopening the project in the same directory, and whether completion and
 * macro docs pick up the stored definitions. Prompts and shown messages go through Answers, and
 * each test gets its own temporary project directory.
 */
package com.melrora.language.freemarker.config;

import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.UIUtil;
import com.intellij.psi.PsiFile;
import com.melrora.language.freemarker.config.node.YamlDefinitionNode;
import com.melrora.language.freemarker.psi.MacroFunctionDocUtil;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.melrora.language.freemarker.util.FileUtil;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Answers;
import standin.SettingsWindow;
import standin.StandInCompletion;
import standin.StandInEditor;
import standin.StandInIde;

import static org.junit.jupiter.api.Assertions.*;

/** The project settings page for custom definitions, through the stand-in IDE's settings window. */
class SettingsPageTest {
    /**
     * Two top-level entries: the macro card, with a warning, a transform and the parameters
     * heading then image; and the function formatPrice. The tests compare these values after
     * import, reload and export.
     */
    static final String YAML = "card:\n  name: card\n  title: Card\n  type: macro\n  desc: A content card\n  warning: Old\n  transform: upper\n"
            + "  parametersMap:\n    heading:\n      shortdesc: Text at the top\n    image:\n      shortdesc: Image URL\n"
            + "formatPrice:\n  name: formatPrice\n  title: Format price\n  type: function\n  desc: Formats money\n";

    @TempDir
    Path dir;
    private SettingsWindow window;

    /**
     * Only a window still open is cancelled, so a test that ended with ok() or cancel() is not
     * closed twice. Clearing Answers keeps unused answers and messages from leaking into the next
     * test.
     */
    @AfterEach
    void closeWindow() {
        if (window != null && window.isOpen()) {
            window.cancel();
        }
        Answers.clear();
    }

    private SettingsWindow openPage(Project project) throws Exception {
        // Keeping the window in the field lets pageList and closeWindow reach the page opened
        // last.
        return window = SettingsWindow.open(project, "Flexible Freemarker");
    }

    private List<YamlDefinitionNode> pageList() {
        // Reads the list the page shows, which includes imports and additions not yet applied.
        return ((ProjectSettingsConfigurable) window.getConfigurable()).getComponent().getElements();
    }

    /**
     * Stores the two definitions in the project state directly, bypassing the page, so a test
     * opens the page on an already applied set.
     */
    private Project projectWithStoredDefinitions() throws Exception {
        Project project = StandInIde.get().openProject(dir);
        Path yaml = Files.writeString(dir.resolve("defs.yaml"), YAML);
        ProjectSettingsState.getInstance(project).setCustomFtlDefinitions(FileUtil.loadYamlDefinitionNodes(yaml.toFile()));
        return project;
    }

    @Test
    void importedDefinitionsAreAppliedSavedAndBackForCompletionAndDocsInTheReopenedProject() throws Exception {
        Path yaml = Files.writeString(dir.resolve("defs.yaml"), YAML);
        Project project = StandInIde.get().openProject(dir);
        openPage(project);
        window.clickWithFile("Import", yaml);
        // A successful import shows exactly one message naming the file, and leaves the page
        // modified until ok() applies it.
        assertEquals(List.of("Import Freemarker Elements: The Freemarker definitions were successfully imported from " + yaml),
                Answers.shownMessages());
        assertTrue(window.isModified());
        window.ok();
        StandInIde.get().saveProject(project);

        // The definitions must come back from the saved project settings, and a freshly opened
        // page must not count as modified.
        Project reopened = StandInIde.get().openProject(dir);
        openPage(reopened);
        assertEquals(List.of("card", "formatPrice"), pageList().stream().map(YamlDefinitionNode::getName).collect(Collectors.toList()));
        assertFalse(window.isModified());
        window.cancel();
        StandInIde.get().saveProject(reopened);
        // A second save and reopen after cancel() shows that cancelling leaves the state
        // unchanged. The type field splits the keys: macro goes to the macro keys and function to
        // the function keys, and the parameter order heading, image is kept.
        reopened = StandInIde.get().openProject(dir);
        ProjectSettingsState state = ProjectSettingsState.getInstance(reopened);
        assertEquals(List.of("card"), state.getCustomMacroKeys());
        assertEquals(List.of("formatPrice"), state.getCustomFunctionKeys());
        assertEquals(List.of("heading", "image"), List.copyOf(state.getElements().get(0).getParametersMap().keySet()));
        // Joins warning and transform with a space: "Old" + " " + "upper" gives "Old upper".
        assertEquals("Old upper", state.getElements().get(0).getWarning() + " " + state.getElements().get(0).getTransform());
        assertTrue(MacroFunctionDocUtil.getMacroDoc("card", reopened).contains("A content card"));

        PsiFile template = StandInIde.get().openFile(reopened, "page.ftl", "<@ca");
        EditorEx editor = StandInEditor.open(template);
        // Offset 4 is the end of the four-character text "<@ca", where completion of a user
        // directive name is expected to offer card.
        editor.getCaretModel().moveToOffset(4);
        List<String> offered = new ArrayList<>();
        StandInIde.runUserAction(() -> StandInCompletion.complete(editor, template).forEach(item -> offered.add(item.getLookupString())));
        assertTrue(offered.contains("card"), offered.toString());
    }

    @Test
    void importKeepsThePagesOwnDefinitionOfAName() throws Exception {
        openPage(StandInIde.get().openProject(dir));
        // Both Add prompts answer "card". After the import the list still holds only card and
        // formatPrice, and card keeps the title "card" rather than the file's "Card". So the
        // page's entry wins over an imported one of the same name, and no duplicate is added.
        Answers.push("card");
        window.click("Add");
        Answers.push("card");
        window.click("Add");
        window.clickWithFile("Import", Files.writeString(dir.resolve("defs.yaml"), YAML));
        assertEquals(List.of("card", "formatPrice"), pageList().stream().map(YamlDefinitionNode::getName).collect(Collectors.toList()));
        assertEquals("card", pageList().get(0).getTitle());
    }

    @Test
    void pageIsModifiedByAnEditAfterApply() throws Exception {
        Project project = StandInIde.get().openProject(dir);
        openPage(project);
        Answers.push("card");
        window.click("Add");
        assertTrue(window.isModified());
        // apply() writes the page to ProjectSettingsState and clears the modified flag. The later
        // Edit, answered with "panel", must set the flag again.
        window.apply();
        assertFalse(window.isModified());
        assertEquals(List.of("card"), ProjectSettingsState.getInstance(project).getCustomMacroKeys());
        Answers.push("panel");
        window.click("Edit");
        assertTrue(window.isModified());
    }

    @Test
    void arrowKeyShowsTheNextDefinitionInTheDetails() throws Exception {
        openPage(projectWithStoredDefinitions());
        JList<?> list = UIUtil.findComponentOfType((JComponent) window.content(), JBList.class);
        // Runs the list's own selectNextRow action, as the down arrow would. From the first row
        // the selection moves to index 1, and the detail fields switch from Card to Format price.
        StandInIde.runUserAction(() -> list.getActionMap().get("selectNextRow").actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, "selectNextRow")));
        List<String> fields = UIUtil.findComponentsOfType((JComponent) window.content(), JBTextField.class).stream()
                .map(JBTextField::getText).collect(Collectors.toList());
        assertEquals(1, list.getSelectedIndex());
        assertTrue(fields.contains("Format price") && !fields.contains("Card"), fields.toString());
    }

    @Test
    void exportWritesYamlThatImportReadsBack() throws Exception {
        Project project = projectWithStoredDefinitions();
        openPage(project);
        Path out = Files.createDirectory(dir.resolve("out"));
        // Exporting to a directory writes the fixed file name freemarkerexport.yaml inside it.
        window.clickWithFile("Export", out);
        Path exported = out.resolve("freemarkerexport.yaml");
        assertEquals(List.of("Export Freemarker Elements: The Freemarker definitions were successfully exported to " + exported),
                Answers.shownMessages());
        Comparator<YamlDefinitionNode> byName = Comparator.comparing(YamlDefinitionNode::getName);
        List<YamlDefinitionNode> readBack = FileUtil.loadYamlDefinitionNodes(exported.toFile());
        // Both lists are sorted by name, so their order does not affect the comparison. The test
        // expects false for two lists holding the same definitions, so true from
        // compareYamlNodeDefinitionLists means they differ.
        readBack.sort(byName);
        List<YamlDefinitionNode> stored = ProjectSettingsState.getInstance(project).getElements().stream().sorted(byName).collect(Collectors.toList());
        assertFalse(ProjectSettingsConfigurable.compareYamlNodeDefinitionLists(stored, readBack));
    }

    @Test
    void yamlEntryWithMissingFieldsLoadsAsEmptyStrings() throws Exception {
        // An entry with only name and type must load absent text fields as "" and parametersMap as
        // an empty map, not as nulls.
        Path yaml = Files.writeString(dir.resolve("defs.yaml"), "fmt:\n  name: fmt\n  type: function\n");
        YamlDefinitionNode node = FileUtil.loadYamlDefinitionNodes(yaml.toFile()).get(0);
        assertEquals("function", node.getType());
        assertEquals("", node.getTitle());
        assertEquals("", node.getWarning());
        assertTrue(node.getParametersMap().isEmpty());
    }

    @Test
    void malformedImportFileIsReportedAsAnError() throws Exception {
        openPage(StandInIde.get().openProject(dir));
        // The flow sequence "[unclosed" is never closed, so parsing fails. Exactly one message
        // with the fixed error prefix is expected, and the page list stays empty.
        window.clickWithFile("Import", Files.writeString(dir.resolve("bad.yaml"), "card: [unclosed\n"));
        assertEquals(1, Answers.shownMessages().size());
        assertTrue(Answers.shownMessages().get(0).startsWith(
                "Import Freemarker Elements: An error occurred while importing the Freemarker definitions: "), Answers.shownMessages().toString());
        assertTrue(pageList().isEmpty());
    }
}
