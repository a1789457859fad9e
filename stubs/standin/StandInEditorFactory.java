// Stand-in IDE: the platform's com.intellij.openapi.editor.EditorFactory (the 2018.3 jars have the
// abstract class, not the implementation), for editors embedded in a page such as the settings
// page's example editor. An editor is a Swing text area kept in step with its Document both ways
// (typing edits the document under a write action; document changes show in the area), with its
// settings remembered and the scheme's font size applied to the area. Members nobody calls throw.
package standin;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.editor.event.EditorFactoryListener;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.Disposable;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import static standin.StandInEditor.objectCall;
import static standin.StandInEditor.proxy;

/**
 * Stands in for the platform's editor factory. Only createEditor with a document, project, file,
 * viewer flag and kind builds an editor: a proxy over a Swing text area that is mirrored with the
 * Document in both directions. releaseEditor undoes that mirroring, and the other creation, lookup
 * and listener methods throw, where the platform's factory serves them.
 */
public final class StandInEditorFactory extends EditorFactory {
    /** Registers the factory with the application, unless one is there already. */
    public static void install() {
        if (EditorFactory.getInstance() == null) {
            StandInIde.get().getApplicationEnvironment().registerApplicationComponent(EditorFactory.class, new StandInEditorFactory());
        }
    }

    /**
     * Project, file and kind are ignored here, unlike the platform's editor, which is tied to
     * them.
     */
    @Override
    public Editor createEditor(Document document, Project project, VirtualFile file, boolean isViewer, EditorKind kind) {
        return new PageEditor(document, isViewer).editor;
    }

    /**
     * Only stops the mirroring of the document, whereas the platform's factory also disposes the
     * editor.
     */
    @Override
    public void releaseEditor(Editor editor) {
        ((PageEditor) Proxy.getInvocationHandler(editor)).release();
    }

    /** One editor: the area, the document and the settings, answering the Editor calls made of it. */
    private static final class PageEditor implements java.lang.reflect.InvocationHandler, DocumentListener {
        private final Document document;
        private final JTextArea area = new JTextArea();
        private final JScrollPane scrollPane = new JScrollPane(area);
        private final Map<String, Object> settings = new HashMap<>();
        private final Editor editor = proxy(Editor.class, this);
        private final EditorSettings editorSettings = proxy(EditorSettings.class, this::settingsCall);
        private final EditorColorsScheme scheme = proxy(EditorColorsScheme.class, this::schemeCall);
        private boolean syncing;

        PageEditor(Document document, boolean viewer) {
            this.document = document;
            area.setText(document.getText());
            area.setEditable(!viewer);
            document.addDocumentListener(this);
            area.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    typed();
                }

                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    typed();
                }

                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                }
            });
        }

        private void typed() {
            if (!syncing) {
                syncing = true;
                try {
                    // Each keystroke replaces the whole document text, where the platform's editor
                    // changes only the typed range.
                    ApplicationManager.getApplication().runWriteAction(() -> document.setText(area.getText()));
                } finally {
                    syncing = false;
                }
            }
        }

        @Override
        public void documentChanged(DocumentEvent event) {
            if (!syncing) {
                syncing = true;
                try {
                    area.setText(document.getText());
                } finally {
                    syncing = false;
                }
            }
        }

        void release() {
            document.removeDocumentListener(this);
        }

        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "getDocument": return document;
                case "getComponent": return scrollPane;
                case "getSettings": return editorSettings;
                // This scheme only accepts setEditorFontSize and every other scheme call throws,
                // unlike the platform's full colour scheme.
                case "getColorsScheme": return scheme;
                default: return objectCall(self, method, args, "Editor");
            }
        }

        /** Settings are remembered as set; an unset one reads as false / 0. */
        private Object settingsCall(Object self, Method method, Object[] args) {
            String name = method.getName();
            if (name.startsWith("set") && args != null && args.length == 1) {
                settings.put(name.substring(3), args[0]);
                return null;
            }
            String key = name.startsWith("is") ? name.substring(2) : name.startsWith("get") ? name.substring(3) : null;
            if (key != null && (args == null || args.length == 0) && (method.getReturnType() == boolean.class || method.getReturnType() == int.class)) {
                return settings.getOrDefault(key, method.getReturnType() == boolean.class ? (Object) false : (Object) 0);
            }
            return objectCall(self, method, args, "EditorSettings");
        }

        private Object schemeCall(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "setEditorFontSize":
                    area.setFont(area.getFont().deriveFont(((Integer) args[0]).floatValue()));
                    return null;
                default: return objectCall(self, method, args, "EditorColorsScheme");
            }
        }
    }

    private static UnsupportedOperationException notOffered() {
        return new UnsupportedOperationException("The stand-in EditorFactory offers createEditor(document, project, file, viewer, kind) only");
    }

    @Override public Document createDocument(CharSequence text) { throw notOffered(); }
    @Override public Document createDocument(char[] text) { throw notOffered(); }
    @Override public Editor createEditor(Document document) { throw notOffered(); }
    @Override public Editor createViewer(Document document) { throw notOffered(); }
    @Override public Editor createEditor(Document document, Project project) { throw notOffered(); }
    @Override public Editor createEditor(Document document, Project project, EditorKind kind) { throw notOffered(); }
    @Override public Editor createEditor(Document document, Project project, FileType fileType, boolean isViewer) { throw notOffered(); }
    @Override public Editor createEditor(Document document, Project project, VirtualFile file, boolean isViewer) { throw notOffered(); }
    @Override public Editor createViewer(Document document, Project project) { throw notOffered(); }
    @Override public Editor createViewer(Document document, Project project, EditorKind kind) { throw notOffered(); }
    @Override public Editor[] getEditors(Document document, Project project) { throw notOffered(); }
    @Override public Editor[] getAllEditors() { throw notOffered(); }
    @Override public void addEditorFactoryListener(EditorFactoryListener listener) { throw notOffered(); }
    @Override public void addEditorFactoryListener(EditorFactoryListener listener, Disposable parent) { throw notOffered(); }
    @Override public void removeEditorFactoryListener(EditorFactoryListener listener) { throw notOffered(); }
    @Override public EditorEventMulticaster getEventMulticaster() { throw notOffered(); }
    @Override public void refreshAllEditors() { throw notOffered(); }
}
