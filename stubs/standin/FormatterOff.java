// Stand-in IDE: the project's CodeStyleManager (Debian's jars have the abstract class, no formatter).
// The PSI change model asks it to run the reparse of a template's other trees with the formatter off;
// with no formatter that is running the action. The plug-in has no formatter, so the rest is refused.
package standin;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.ChangedRangesInfo;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.Indent;
import com.intellij.util.ThrowableRunnable;

import java.util.Collection;

/**
 * Answers the PSI code style manager's calls, but does not format anything. The formatter-disabled
 * actions just run or compute their argument at once. Every reformat, indent and indent-query
 * method throws UnsupportedOperationException, whereas the IntelliJ platform's code style manager
 * formats code and computes indents.
 */
final class FormatterOff extends CodeStyleManager {
    private final Project project;

    FormatterOff(Project project) {
        this.project = project;
    }

    private static UnsupportedOperationException none() {
        return new UnsupportedOperationException("The stand-in IDE has no formatter");
    }

    @Override public Project getProject() { return project; }
    @Override public void performActionWithFormatterDisabled(Runnable r) { r.run(); }
    @Override public <T extends Throwable> void performActionWithFormatterDisabled(ThrowableRunnable<T> r) throws T { r.run(); }
    @Override public <T> T performActionWithFormatterDisabled(Computable<T> c) { return c.compute(); }
    @Override public boolean isSequentialProcessingAllowed() { return true; }
    @Override public PsiElement reformat(PsiElement e) { throw none(); }
    @Override public PsiElement reformat(PsiElement e, boolean b) { throw none(); }
    @Override public PsiElement reformatRange(PsiElement e, int s, int t) { throw none(); }
    @Override public PsiElement reformatRange(PsiElement e, int s, int t, boolean b) { throw none(); }
    @Override public void reformatText(PsiFile f, int s, int t) { throw none(); }
    @Override public void reformatText(PsiFile f, Collection<TextRange> r) { throw none(); }
    @Override public void reformatTextWithContext(PsiFile f, ChangedRangesInfo i) { throw none(); }
    @Override public void adjustLineIndent(PsiFile f, TextRange r) { throw none(); }
    @Override public int adjustLineIndent(PsiFile f, int o) { throw none(); }
    @Override public int adjustLineIndent(Document d, int o) { throw none(); }
    @Override public boolean isLineToBeIndented(PsiFile f, int o) { throw none(); }
    @Override public String getLineIndent(PsiFile f, int o) { throw none(); }
    @Override public String getLineIndent(Document d, int o) { throw none(); }
    @Override public Indent getIndent(String s, FileType t) { throw none(); }
    @Override public String fillIndent(Indent i, FileType t) { throw none(); }
    @Override public Indent zeroIndent() { throw none(); }
    @Override public void reformatNewlyAddedElement(ASTNode p, ASTNode a) { throw none(); }
}
