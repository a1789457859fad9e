// Stand-in IDE: a working editor (the 2018.3 jars have the Editor interfaces but no editor). It is an
// EditorEx answered by a java.lang.reflect.Proxy that handles the members the plug-in and the host
// call: its project and document, a caret and a selection that follow the document's edits, and the
// highlighter (kept up to date as a document listener). Any other member throws.
package standin;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterClient;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.jetbrains.annotations.NotNull;

public final class StandInEditor implements DocumentListener, HighlighterClient {
    private final Project project;
    private final Document document;
    private final EditorEx editor;
    private EditorHighlighter highlighter;
    private int caret;
    private int selectionStart = -1;
    private int selectionEnd = -1;

    private StandInEditor(Project project, Document document) {
        this.project = project;
        this.document = document;
        this.editor = proxy(EditorEx.class, this::editorCall);
        document.addDocumentListener(this);
    }

    /**
     * An editor over the file's document, highlighted as the platform would: by the file type's editor highlighter
     * provider, else a lexer highlighter over the file type's syntax highlighter.
     */
    @NotNull
    public static EditorEx open(@NotNull PsiFile file) {
        Project project = file.getProject();
        Document document = PsiDocumentManager.getInstance(project).getDocument(file);
        VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
        FileType fileType = file.getFileType();
        StandInEditor state = new StandInEditor(project, document);
        EditorHighlighterProvider provider = FileTypeEditorHighlighterProviders.INSTANCE.forFileType(fileType);
        // the editor has no colour scheme: the keys' default attributes apply
        EditorHighlighter highlighter = provider != null ? provider.getEditorHighlighter(project, fileType, virtualFile, null) : null;
        if (highlighter == null) {
            SyntaxHighlighter syntaxHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, project, virtualFile);
            highlighter = new LexerEditorHighlighter(syntaxHighlighter != null ? syntaxHighlighter : new PlainSyntaxHighlighter(), null);
        }
        state.editor.setHighlighter(highlighter);
        return state.editor;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(StandInEditor.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private final CaretModel caretModel = proxy(CaretModel.class, this::caretCall);
    private final SelectionModel selectionModel = proxy(SelectionModel.class, this::selectionCall);

    private Object editorCall(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "getProject": return project;
            case "getDocument": return document;
            case "getCaretModel": return caretModel;
            case "getSelectionModel": return selectionModel;
            case "getHighlighter": return highlighter;
            case "setHighlighter":
                if (highlighter != null) {
                    document.removeDocumentListener(highlighter);
                }
                highlighter = (EditorHighlighter) args[0];
                highlighter.setEditor(this);
                highlighter.setText(document.getImmutableCharSequence());
                document.addDocumentListener(highlighter);
                return null;
            default: return objectCall(self, method, args, "Editor");
        }
    }

    private Object caretCall(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "getOffset": return caret;
            case "moveToOffset":
                caret = Math.max(0, Math.min((Integer) args[0], document.getTextLength()));
                return null;
            default: return objectCall(self, method, args, "CaretModel");
        }
    }

    private Object selectionCall(Object self, Method method, Object[] args) {
        boolean has = selectionStart >= 0 && selectionStart < selectionEnd;
        switch (method.getName()) {
            case "getSelectionStart": return has ? selectionStart : caret;
            case "getSelectionEnd": return has ? selectionEnd : caret;
            case "setSelection":
                if (args.length == 2) {
                    selectionStart = Math.min((Integer) args[0], (Integer) args[1]);
                    selectionEnd = Math.max((Integer) args[0], (Integer) args[1]);
                    return null;
                }
                return objectCall(self, method, args, "SelectionModel");
            default: return objectCall(self, method, args, "SelectionModel");
        }
    }

    /** The Object members of a proxy; any other member is one the stand-in does not offer. */
    static Object objectCall(Object self, Method method, Object[] args, String type) {
        switch (method.getName()) {
            case "equals": return self == args[0];
            case "hashCode": return System.identityHashCode(self);
            case "toString": return "StandIn" + type + "@" + Integer.toHexString(System.identityHashCode(self));
            default: throw new UnsupportedOperationException("The stand-in " + type + " does not offer " + method.getName());
        }
    }

    /** Keeps caret and selection on the same text when an edit happens before them. */
    @Override
    public void documentChanged(DocumentEvent e) {
        caret = shift(caret, e);
        if (selectionStart >= 0) {
            selectionStart = shift(selectionStart, e);
            selectionEnd = shift(selectionEnd, e);
        }
    }

    private static int shift(int offset, DocumentEvent e) {
        int oldEnd = e.getOffset() + e.getOldLength();
        if (offset >= oldEnd && offset > e.getOffset()) {
            return offset + e.getNewLength() - e.getOldLength();
        }
        return offset > e.getOffset() ? e.getOffset() : offset;
    }

    // HighlighterClient: what the highlighter asks of its editor

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public void repaint(int start, int end) {
    }

    @Override
    public Document getDocument() {
        return document;
    }
}
