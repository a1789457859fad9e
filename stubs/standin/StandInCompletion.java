// Stand-in IDE: the host's part of code completion. It makes the completion copy of the file (the
// dummy identifier typed at the caret, in an in-memory copy of the view provider; the file on disk is
// untouched), finds the leaf at the caret in the PSI of the language there, runs the completion
// contributors registered for that language (and "any") in order, and lists the items the typed
// prefix matches, highest priority first. insert() does what choosing an item does: the lookup
// string replaces the prefix, then the item's insert handler runs.
package standin;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.testFramework.LightVirtualFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class StandInCompletion {
    public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";

    private static final LanguageExtension<CompletionContributor> CONTRIBUTORS =
            new LanguageExtension<>("com.intellij.completion.contributor");

    private StandInCompletion() {
    }

    /** The items basic completion offers at the editor's caret in {@code file}. */
    public static List<LookupElement> complete(Editor editor, PsiFile file) {
        PsiDocumentManager.getInstance(file.getProject()).commitAllDocuments();
        int offset = editor.getCaretModel().getOffset();
        String text = editor.getDocument().getText();
        String copyText = text.substring(0, offset) + DUMMY_IDENTIFIER + text.substring(offset);
        FileViewProvider copyProvider = file.getViewProvider().createCopy(new LightVirtualFile(file.getName(), file.getFileType(), copyText));
        PsiFile copy = copyProvider.getPsi(copyProvider.getBaseLanguage());

        Language language = PsiUtilCore.getLanguageAtOffset(copy, offset);
        PsiFile root = copy.getViewProvider().getPsi(language);
        PsiElement position = (root != null ? root : copy).findElementAt(offset);
        if (position == null) {
            return new ArrayList<>();
        }
        PsiFile original = file.getViewProvider().getPsi(language);
        CompletionParameters parameters = new CompletionParameters(position, original != null ? original : file,
                CompletionType.BASIC, offset, editor);
        List<LookupElement> items = new ArrayList<>();
        CompletionResultSet.runContributors(CONTRIBUTORS.allForLanguageOrAny(language), parameters,
                new PlainPrefixMatcher(prefix(text, offset)), items::add);
        items.sort(Comparator.comparingDouble(StandInCompletion::priority).reversed());
        return items;
    }

    /** The identifier part typed before the caret. */
    public static String prefix(CharSequence text, int offset) {
        int start = offset;
        while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) {
            start--;
        }
        return text.subSequence(start, offset).toString();
    }

    private static double priority(LookupElement item) {
        return item instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement<?>) item).getPriority() : 0;
    }

    /**
     * Chooses {@code item} (on the event thread, see StandInIde.runUserAction): in one command and write action,
     * its lookup string replaces the typed prefix, then its insert handler runs.
     */
    public static void insert(Editor editor, PsiFile file, LookupElement item) {
        CommandProcessor.getInstance().executeCommand(file.getProject(), () -> ApplicationManager.getApplication().runWriteAction(() -> {
            Document document = editor.getDocument();
            int offset = editor.getCaretModel().getOffset();
            int start = offset - prefix(document.getCharsSequence(), offset).length();
            String lookup = item.getLookupString();
            document.replaceString(start, offset, lookup);
            editor.getCaretModel().moveToOffset(start + lookup.length());
            PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
            item.handleInsert(new InsertionContext(editor, start + lookup.length()));
            PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
        }), "Choose Lookup Item", null);
    }
}
