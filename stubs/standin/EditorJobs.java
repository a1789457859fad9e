// The start command's editor jobs. `highlight FILE [--html]`: the template opened in an editor (the
// file type's editor highlighter), each highlighted range with its text and TextAttributesKeys;
// `colors`: the Colors & Fonts pages (name, icon, descriptors, and the demo text highlighted by the
// page's highlighter, with the descriptors whose key it shows); `complete FILE OFFSET [ITEM] [--html]
// [--defs FILE.yaml]`: basic completion at OFFSET (lookup string, tail text, bold), and with ITEM the
// document after choosing that item (caret as <caret>). --html sets USE_HTML before the template is
// opened; --defs loads the definitions of a YAML file into the project's ProjectSettingsState.
package standin;

import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.melrora.language.freemarker.editor.FreemarkerCodeStyleSettings;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.melrora.language.freemarker.util.FileUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class EditorJobs {
    private EditorJobs() {
    }

    static int highlight(String[] args, PrintStream out) throws Exception {
        List<String> rest = withHtml(args);
        if (rest.size() != 1) {
            out.println("usage: highlight FILE [--html]");
            return 2;
        }
        PsiFile file = Main.template(rest.get(0));
        EditorEx editor = StandInEditor.open(file);
        out.println("Template data language: " + ((TemplateLanguageFileViewProvider) file.getViewProvider()).getTemplateDataLanguage().getID());
        ranges(editor.getHighlighter(), editor.getDocument().getCharsSequence(), out, null);
        return 0;
    }

    static int colors(String[] args, PrintStream out) {
        for (ColorSettingsPage page : StandInIde.extensions("com.intellij.colorSettingsPage", ColorSettingsPage.class)) {
            out.println("Page: " + page.getDisplayName() + " (icon " + (page.getIcon() == null ? "none"
                    : page.getIcon().getIconWidth() + "x" + page.getIcon().getIconHeight()) + ")");
            for (AttributesDescriptor d : page.getAttributeDescriptors()) {
                out.println("  " + d.getDisplayName() + " -> " + d.getKey().getExternalName());
            }
            out.println("  colour descriptors: " + page.getColorDescriptors().length);
            out.println("Demo text:");
            LexerEditorHighlighter highlighter = new LexerEditorHighlighter(page.getHighlighter(), null);
            highlighter.setText(page.getDemoText());
            Set<TextAttributesKey> seen = new HashSet<>();
            ranges(highlighter, page.getDemoText(), out, seen);
            for (AttributesDescriptor d : page.getAttributeDescriptors()) {
                out.println((seen.contains(d.getKey()) ? "seen in the demo: " : "NOT in the demo: ") + d.getDisplayName());
            }
        }
        return 0;
    }

    static int complete(String[] args, PrintStream out) throws Exception {
        List<String> rest = withHtml(args);
        int defs = rest.indexOf("--defs");
        File yaml = defs >= 0 && defs + 1 < rest.size() ? new File(rest.remove(defs + 1)) : null;
        if (defs >= 0) {
            rest.remove(defs);
        }
        if (rest.size() < 2 || rest.size() > 3 || defs >= 0 && yaml == null) {
            out.println("usage: complete FILE OFFSET [ITEM] [--html] [--defs FILE.yaml]");
            return 2;
        }
        PsiFile file = Main.template(rest.get(0));
        if (yaml != null) {
            ProjectSettingsState.getInstance(file.getProject()).setCustomFtlDefinitions(FileUtil.loadYamlDefinitionNodes(yaml));
        }
        EditorEx editor = StandInEditor.open(file);
        editor.getCaretModel().moveToOffset(Integer.parseInt(rest.get(1)));
        List<LookupElement> items = new ArrayList<>();
        StandInIde.runUserAction(() -> items.addAll(StandInCompletion.complete(editor, file)));
        for (LookupElement item : items) {
            LookupElement inner = item instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement<?>) item).getDelegate() : item;
            LookupElementBuilder b = inner instanceof LookupElementBuilder ? (LookupElementBuilder) inner : null;
            out.println("  " + item.getLookupString() + (b != null && b.getTailText() != null ? "  tail:" + b.getTailText() : "")
                    + (b != null && b.isBold() ? "  bold" : ""));
        }
        if (rest.size() == 3) {
            LookupElement chosen = items.stream().filter(i -> i.getLookupString().equals(rest.get(2))).findFirst().orElse(null);
            if (chosen == null) {
                out.println("No item " + rest.get(2) + " here.");
                return 1;
            }
            StandInIde.runUserAction(() -> StandInCompletion.insert(editor, file, chosen));
            StringBuilder text = new StringBuilder(editor.getDocument().getText()).insert(editor.getCaretModel().getOffset(), "<caret>");
            out.println("After choosing " + chosen.getLookupString() + ":");
            out.println(text);
        }
        return 0;
    }

    /** The arguments without --html; with it, USE_HTML is on for the templates opened from now on. */
    private static List<String> withHtml(String[] args) {
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        if (rest.remove("--html")) {
            FreemarkerCodeStyleSettings.USE_HTML = true;
        }
        return rest;
    }

    /** Prints each range of the highlighter with its text and keys; collects the keys in {@code seen}. */
    static void ranges(EditorHighlighter highlighter, CharSequence text, PrintStream out, Set<TextAttributesKey> seen) {
        for (LexerEditorHighlighter.Iterator it = (LexerEditorHighlighter.Iterator) highlighter.createIterator(0); !it.atEnd(); it.advance()) {
            List<TextAttributesKey> keys = Arrays.asList(it.getTextAttributesKeys());
            if (seen != null) {
                seen.addAll(keys);
            }
            String range = text.subSequence(it.getStart(), it.getEnd()).toString().replace("\n", "\\n").replace("\t", "\\t");
            out.printf("  %4d-%-4d %-28s %s%n", it.getStart(), it.getEnd(), "'" + range + "'",
                    keys.stream().map(TextAttributesKey::getExternalName).collect(Collectors.joining(", ")));
        }
    }
}
