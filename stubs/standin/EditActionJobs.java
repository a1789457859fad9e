// Stand-in IDE: the host's part of three editor jobs, and their start commands. Comment with Block
// Comment (the file's commenter wraps the selection, or unwraps a commented block or the comment at the caret);
// Complete Current Statement (the language's smart enter processors, until one handles it); the
// highlighting pass's annotators and Alt+Enter (the fixes registered for the caret's position, one of
// them invoked as the IDE does: in a command, inside a write action when it asks for one).
package standin;

import com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageAnnotators;
import com.intellij.lang.LanguageCommenters;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class EditActionJobs {
    private static final LanguageExtension<SmartEnterProcessor> SMART_ENTER =
            new LanguageExtension<>("com.intellij.lang.smartEnterProcessor");

    private EditActionJobs() {
    }

    /** Runs an edit as the IDE runs an editor action: on the event thread, in a write command, then commits. */
    static void edit(Project project, boolean writeAction, Runnable edit) {
        StandInIde.runUserAction(() -> {
            CommandProcessor.getInstance().executeCommand(project,
                    writeAction ? () -> ApplicationManager.getApplication().runWriteAction(edit) : edit, null, null);
            PsiDocumentManager.getInstance(project).commitAllDocuments();
        });
    }

    /**
     * Comment with Block Comment: unwraps the selection (or the comment around the caret) when it is a commented
     * block, else wraps it (or comments at the caret). A template is commented in its own language.
     */
    public static void commentBlock(Editor editor, PsiFile file) {
        Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(file.getViewProvider().getBaseLanguage());
        String prefix = commenter == null ? null : commenter.getBlockCommentPrefix();
        String suffix = commenter == null ? null : commenter.getBlockCommentSuffix();
        if (prefix == null || suffix == null) {
            return;
        }
        Document document = editor.getDocument();
        SelectionModel selection = editor.getSelectionModel();
        int start = selection.getSelectionStart();
        int end = selection.getSelectionEnd();
        String text = document.getText();
        int[] block = {start, end};
        if (start == end) {
            // no selection: the block comment around the caret, if there is one
            int open = text.lastIndexOf(prefix, start);
            int close = open < 0 ? -1 : text.indexOf(suffix, open + prefix.length());
            if (close >= 0 && start <= close + suffix.length()) {
                block = new int[]{open, close + suffix.length()};
            }
        } else {
            String selected = text.substring(start, end);
            block[0] += selected.indexOf(selected.trim());
            block[1] = block[0] + selected.trim().length();
        }
        String candidate = text.substring(block[0], block[1]);
        boolean commented = candidate.length() >= prefix.length() + suffix.length() && candidate.startsWith(prefix) && candidate.endsWith(suffix);
        int blockStart = block[0];
        int blockEnd = block[1];
        edit(file.getProject(), true, () -> {
            if (commented) {
                document.deleteString(blockEnd - suffix.length(), blockEnd);
                document.deleteString(blockStart, blockStart + prefix.length());
            } else {
                document.insertString(end, suffix);
                document.insertString(start, prefix);
                if (start < end) {
                    selection.setSelection(start, end + prefix.length() + suffix.length());
                } else {
                    editor.getCaretModel().moveToOffset(start + prefix.length());
                }
            }
        });
    }

    /** Complete Current Statement: true when a smart enter processor of the language at the caret handled it. */
    public static boolean smartEnter(Editor editor, PsiFile file) {
        Language language = PsiUtilCore.getLanguageAtOffset(file, editor.getCaretModel().getOffset());
        boolean[] handled = {false};
        edit(file.getProject(), true, () -> {
            for (SmartEnterProcessor processor : SMART_ENTER.allForLanguage(language)) {
                if (processor.process(file.getProject(), editor, file)) {
                    handled[0] = true;
                    return;
                }
            }
        });
        return handled[0];
    }

    /** The highlighting pass: every element of each PSI tree of the file goes through its language's annotators. */
    public static List<Annotation> annotate(PsiFile file) {
        StandInIde.runUserAction(PsiDocumentManager.getInstance(file.getProject())::commitAllDocuments);
        HostAnnotationHolder holder = new HostAnnotationHolder(file);
        ApplicationManager.getApplication().runReadAction(() -> {
            for (PsiFile root : file.getViewProvider().getAllFiles()) {
                PsiTreeUtil.processElements(root, element -> {
                    for (Annotator annotator : LanguageAnnotators.INSTANCE.allForLanguageOrAny(element.getLanguage())) {
                        annotator.annotate(element, holder);
                    }
                    return true;
                });
            }
        });
        return holder.annotations;
    }

    /** Where a registered fix is offered: its own range, else its annotation's. */
    private static TextRange fixRange(Annotation annotation, Annotation.QuickFixInfo fix) {
        return fix.textRange != null ? fix.textRange : new TextRange(annotation.getStartOffset(), annotation.getEndOffset());
    }

    /** What Alt+Enter lists at the caret: the available fixes of the annotations offered there. */
    public static List<IntentionAction> fixesAt(List<Annotation> annotations, Editor editor, PsiFile file) {
        int offset = editor.getCaretModel().getOffset();
        List<IntentionAction> fixes = new ArrayList<>();
        for (Annotation annotation : annotations) {
            for (Annotation.QuickFixInfo fix : annotation.getQuickFixes() == null ? List.<Annotation.QuickFixInfo>of() : annotation.getQuickFixes()) {
                if (fixRange(annotation, fix).containsOffset(offset) && fix.quickFix.isAvailable(file.getProject(), editor, file)) {
                    fixes.add(fix.quickFix);
                }
            }
        }
        return fixes;
    }

    /** Chooses a fix from the Alt+Enter list. */
    public static void invoke(IntentionAction fix, Editor editor, PsiFile file) {
        edit(file.getProject(), fix.startInWriteAction(), () -> fix.invoke(file.getProject(), editor, file));
    }

    // The start commands

    static int comment(String[] args, PrintStream out) {
        if (args.length != 3) {
            out.println("usage: comment FILE START END");
            return 2;
        }
        PsiFile file = Main.template(args[0]);
        Editor editor = StandInEditor.open(file);
        editor.getSelectionModel().setSelection(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        editor.getCaretModel().moveToOffset(Integer.parseInt(args[2]));
        commentBlock(editor, file);
        out.print(editor.getDocument().getText());
        return 0;
    }

    static int smartEnter(String[] args, PrintStream out) {
        if (args.length != 2) {
            out.println("usage: smartenter FILE OFFSET");
            return 2;
        }
        PsiFile file = Main.template(args[0]);
        Editor editor = StandInEditor.open(file);
        String before = editor.getDocument().getText();
        editor.getCaretModel().moveToOffset(Integer.parseInt(args[1]));
        Language language = PsiUtilCore.getLanguageAtOffset(file, editor.getCaretModel().getOffset());
        out.println("Smart enter processors of " + language.getID() + ": " + SMART_ENTER.allForLanguage(language).stream()
                .map(p -> p.getClass().getSimpleName()).collect(java.util.stream.Collectors.joining(", ")));
        boolean handled = smartEnter(editor, file);
        out.println("Smart enter at " + editor.getCaretModel().getOffset() + ": " + (handled ? "handled" : "not handled")
                + ", document " + (before.equals(editor.getDocument().getText()) ? "unchanged" : "changed:"));
        if (!before.equals(editor.getDocument().getText())) {
            out.print(editor.getDocument().getText());
        }
        return 0;
    }

    static int fixes(String[] args, PrintStream out) {
        if (args.length != 1 && args.length != 3) {
            out.println("usage: fixes FILE [OFFSET N]");
            return 2;
        }
        PsiFile file = Main.template(args[0]);
        Editor editor = StandInEditor.open(file);
        List<Annotation> annotations = annotate(file);
        String text = editor.getDocument().getText();
        out.println(annotations.isEmpty() ? "No problems." : "Problems:");
        for (Annotation annotation : annotations) {
            out.println("  " + annotation.getSeverity() + " " + annotation.getStartOffset() + "-" + annotation.getEndOffset()
                    + " '" + text.substring(annotation.getStartOffset(), annotation.getEndOffset()) + "': " + annotation.getMessage());
            for (Annotation.QuickFixInfo fix : annotation.getQuickFixes() == null ? List.<Annotation.QuickFixInfo>of() : annotation.getQuickFixes()) {
                TextRange range = fixRange(annotation, fix);
                out.println("    fix (offered at " + range.getStartOffset() + "-" + range.getEndOffset() + "): " + fix.quickFix.getText());
            }
        }
        if (args.length == 3) {
            editor.getCaretModel().moveToOffset(Integer.parseInt(args[1]));
            List<IntentionAction> fixes = fixesAt(annotations, editor, file);
            out.println("Fixes at " + editor.getCaretModel().getOffset() + ":");
            for (int i = 0; i < fixes.size(); i++) {
                out.println("  " + (i + 1) + ". " + fixes.get(i).getText());
            }
            int n = Integer.parseInt(args[2]);
            if (n < 1 || n > fixes.size()) {
                out.println("No fix " + n + " there.");
                return 1;
            }
            invoke(fixes.get(n - 1), editor, file);
            out.println("After fix " + n + " (caret at " + editor.getCaretModel().getOffset() + "):");
            out.print(editor.getDocument().getText());
        }
        return 0;
    }
}
