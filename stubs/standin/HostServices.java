// Stand-in IDE: the application- and project-level services that the IDE itself provides and the
// 2018.3 core environment leaves out: the properties component (kept in memory for the session), the
// transaction guard, a language-injection manager that injects nothing, the syntax highlighters
// of the template data languages (plain text, HTML), what PSI edits need to reach the document (the
// PSI change model, a file document manager, no formatter) and what an element's icon needs.
package standin;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.core.CoreProjectEnvironment;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionGuardImpl;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import standin.html.HtmlStandInHighlighter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class HostServices {
    private HostServices() {
    }

    static void register(CoreApplicationEnvironment app) {
        app.registerApplicationService(PropertiesComponent.class, new Properties());
        app.registerApplicationService(TransactionGuard.class, new TransactionGuardImpl());
        // the file document manager: the core's is replaced by one whose documents PSI edits reach
        ((org.picocontainer.MutablePicoContainer) app.getApplication().getPicoContainer()).unregisterComponent(com.intellij.openapi.fileEditor.FileDocumentManager.class);
        app.registerApplicationService(com.intellij.openapi.fileEditor.FileDocumentManager.class, new Documents());
        // an element's icon (a structure view entry's): computed at once; providers, layers, patchers may add to it
        app.registerApplicationService(com.intellij.ui.IconDeferrer.class, new IconsNow());
        app.registerApplicationService(com.intellij.ide.TypePresentationService.class, new NoTypePresentations());
        CoreApplicationEnvironment.registerApplicationExtensionPoint(com.intellij.ide.IconLayerProvider.EP_NAME, com.intellij.ide.IconLayerProvider.class);
        CoreApplicationEnvironment.registerApplicationExtensionPoint(com.intellij.ide.IconProvider.EXTENSION_POINT_NAME, com.intellij.ide.IconProvider.class);
        CoreApplicationEnvironment.registerApplicationExtensionPoint(com.intellij.ide.FileIconProvider.EP_NAME, com.intellij.ide.FileIconProvider.class);
        CoreApplicationEnvironment.registerApplicationExtensionPoint(com.intellij.ide.FileIconPatcher.EP_NAME, com.intellij.ide.FileIconPatcher.class);
        // copying a PSI subtree (a rename's new name token) asks these
        CoreApplicationEnvironment.registerApplicationExtensionPoint(com.intellij.psi.impl.source.tree.TreeCopyHandler.EP_NAME, com.intellij.psi.impl.source.tree.TreeCopyHandler.class);
        // smart pointers to physical PSI (a quick fix keeps its element in one) ask this extension point
        CoreApplicationEnvironment.registerApplicationExtensionPoint(com.intellij.psi.impl.smartPointers.SmartPointerAnchorProvider.EP_NAME,
                com.intellij.psi.impl.smartPointers.SmartPointerAnchorProvider.class);
        // the template data languages' syntax highlighters: plain text (Debian's) and the HTML stand-in
        SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(PlainTextLanguage.INSTANCE, new PlainSyntaxHighlighterFactory());
        SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(HTMLLanguage.INSTANCE, new HtmlStandInHighlighter.Factory());
    }

    static void registerProject(CoreProjectEnvironment env) {
        env.getProject().registerService(PropertiesComponent.class, new Properties());
        env.getProject().registerService(InjectedLanguageManager.class, new NoInjections());
        // the PSI's change model: PSI edits (a rename's setName) run as its transactions, seen by the tree aspect
        // and turned into PSI events (so the document follows);
        // the view provider's other trees are then reparsed by the block support, with the formatter off
        com.intellij.pom.core.impl.PomModelImpl pom = new com.intellij.pom.core.impl.PomModelImpl(env.getProject());
        env.getProject().registerService(com.intellij.pom.PomModel.class, pom);
        com.intellij.pom.tree.TreeAspect tree = new com.intellij.pom.tree.TreeAspect(pom);
        env.getProject().registerService(com.intellij.pom.tree.TreeAspect.class, tree);
        new PsiEvents(pom, tree);
        env.getProject().registerService(com.intellij.psi.text.BlockSupport.class, new com.intellij.psi.impl.BlockSupportImpl(env.getProject()));
        env.getProject().registerService(com.intellij.psi.codeStyle.CodeStyleManager.class, new FormatterOff(env.getProject()));
        env.registerProjectExtensionPoint(com.intellij.psi.impl.PsiTreeChangePreprocessor.EP_NAME, com.intellij.psi.impl.PsiTreeChangePreprocessor.class);
    }

    /** The IDE's key/value store of UI properties. */
    static final class Properties extends PropertiesComponent {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        @Override
        public void unsetValue(String name) {
            values.remove(name);
        }

        @Override
        public boolean isValueSet(String name) {
            return values.containsKey(name);
        }

        @Override
        public String getValue(String name) {
            return values.get(name);
        }

        @Override
        public void setValue(String name, String value) {
            if (value == null) {
                values.remove(name);
            } else {
                values.put(name, value);
            }
        }

        @Override
        public void setValue(String name, String value, String defaultValue) {
            setValue(name, value == null || value.equals(defaultValue) ? null : value);
        }

        @Override
        public void setValue(String name, float value, float defaultValue) {
            setValue(name, String.valueOf(value), String.valueOf(defaultValue));
        }

        @Override
        public void setValue(String name, int value, int defaultValue) {
            setValue(name, String.valueOf(value), String.valueOf(defaultValue));
        }

        @Override
        public void setValue(String name, boolean value, boolean defaultValue) {
            setValue(name, String.valueOf(value), String.valueOf(defaultValue));
        }

        @Override
        public String[] getValues(String name) {
            String value = getValue(name);
            return value == null ? null : value.split("\n");
        }

        @Override
        public void setValues(String name, String[] values) {
            setValue(name, values == null ? null : String.join("\n", values));
        }
    }
}
