// The stand-in IDE: the host's part of the IntelliJ Platform, which no registry serves. It boots
// Debian's core environment, reads the plug-in's own META-INF/plugin.xml and registers every
// extension and service it declares (as the platform's plug-in loader does), opens project folders
// (running their post-startup activities) and opens .ftl files through the registered file type and
// view provider. The tests and the command-line example (standin.Main) run every job through it.
package standin;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.core.CoreProjectEnvironment;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.mock.MockProject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionGuardImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.PlainTextParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiManagerEx;
import standin.html.HtmlStandInParserDefinition;

import java.awt.GraphicsEnvironment;
import javax.swing.SwingUtilities;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInIde {
    public static final String PLUGIN_ID = "com.melrora.language.flexible-freemarker";
    public static final String PLUGIN_XML = "META-INF/plugin.xml";

    /** Language extension points the plug-in's plugin.xml may fill. */
    private static final String[] LANGUAGE_EPS = {
            "lang.fileViewProviderFactory", "lang.parserDefinition", "lang.syntaxHighlighterFactory",
            "completion.contributor", "lang.documentationProvider", "lang.findUsagesProvider",
            "lang.refactoringSupport", "lang.commenter", "lang.smartEnterProcessor",
            "lang.psiStructureViewFactory", "annotator"};
    /** Interface extension points: the element names an implementation class. */
    private static final Map<String, String> INTERFACE_EPS = Map.of(
            "fileTypeFactory", "com.intellij.openapi.fileTypes.FileTypeFactory",
            "colorSettingsPage", "com.intellij.openapi.options.colors.ColorSettingsPage",
            "codeStyleSettingsProvider", "com.intellij.psi.codeStyle.CodeStyleSettingsProvider",
            "langCodeStyleSettingsProvider", "com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider",
            "postStartupActivity", "com.intellij.openapi.startup.StartupActivity");

    private static StandInIde instance;

    private final Disposable root = Disposer.newDisposable();
    private final CoreApplicationEnvironment app;
    private final boolean pluginLoaded;
    private final Map<Project, Path> projects = new HashMap<>();

    /** The one IDE of this JVM, started on first use with the config folder from idea.config.path. */
    public static synchronized StandInIde get() {
        if (instance == null) {
            instance = new StandInIde();
        }
        return instance;
    }

    private StandInIde() {
        if (GraphicsEnvironment.isHeadless()) {
            throw new IllegalStateException("The stand-in IDE needs a display (run it under xvfb-run).");
        }
        // The IDE's config folder (where disabled_plugins.txt lives) outlives the session, as the
        // platform's does; the IDE's home is the folder above it.
        File config = new File(System.getProperty("idea.config.path", System.getProperty("user.home") + "/.standin-ide/config"));
        config.mkdirs();
        System.setProperty("idea.config.path", config.getAbsolutePath());
        if (System.getProperty("idea.home.path") == null) {
            System.setProperty("idea.home.path", config.getAbsoluteFile().getParent());
        }
        IdeLog.install();
        // Like the platform, a plug-in listed in the config folder's disabled_plugins.txt (where
        // PluginManagerCore.disablePlugin writes) is not loaded.
        pluginLoaded = !disabledPlugins(config).contains(PLUGIN_ID);
        app = new CoreApplicationEnvironment(root);
        ExtensionsArea area = Extensions.getRootArea();
        for (String ep : LANGUAGE_EPS) {
            CoreApplicationEnvironment.registerExtensionPoint(area, "com.intellij." + ep, LanguageExtensionPoint.class);
        }
        INTERFACE_EPS.forEach((ep, type) ->
                area.registerExtensionPoint("com.intellij." + ep, type, com.intellij.openapi.extensions.ExtensionPoint.Kind.INTERFACE));
        CoreApplicationEnvironment.registerExtensionPoint(area, "com.intellij.projectService", ServiceEP.class);
        CoreApplicationEnvironment.registerExtensionPoint(area, "com.intellij.applicationService", ServiceEP.class);
        CoreApplicationEnvironment.registerExtensionPoint(area, "com.intellij.projectConfigurable", ConfigurableEP.class);
        HostServices.register(app);
        // The template data languages the IDE itself brings: plain text, and a plain HTML stand-in.
        app.registerParserDefinition(new PlainTextParserDefinition());
        app.registerParserDefinition(new HtmlStandInParserDefinition());

        if (pluginLoaded) {
            CoreApplicationEnvironment.registerExtensionPointAndExtensions(pluginRoot(), "plugin.xml", area);
            for (FileTypeFactory factory : extensions("com.intellij.fileTypeFactory", FileTypeFactory.class)) {
                factory.createFileTypes((fileType, extensions) -> {
                    for (String extension : extensions.split(";")) {
                        app.registerFileType(fileType, extension);
                    }
                });
            }
        }
    }

    private static List<String> disabledPlugins(File config) {
        try {
            Path file = config.toPath().resolve("disabled_plugins.txt");
            return Files.exists(file) ? Files.readAllLines(file) : List.of();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The folder or jar whose META-INF/plugin.xml is the plug-in's. */
    private static File pluginRoot() {
        try {
            String url = StandInIde.class.getClassLoader().getResource(PLUGIN_XML).toURI().toString();
            String rootUrl = url.substring(0, url.length() - PLUGIN_XML.length());
            if (rootUrl.startsWith("jar:")) {
                rootUrl = rootUrl.substring(4, rootUrl.length() - 2);
            }
            return new File(new java.net.URI(rootUrl));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPluginLoaded() {
        return pluginLoaded;
    }

    public CoreApplicationEnvironment getApplicationEnvironment() {
        return app;
    }

    /** Opens a project folder: its services come up on demand, then its post-startup activities run. */
    public Project openProject(Path dir) {
        CoreProjectEnvironment env = new CoreProjectEnvironment(root, app);
        MockProject project = env.getProject();
        projects.put(project, dir.toAbsolutePath());
        HostServices.registerProject(env);
        for (StartupActivity activity : extensions("com.intellij.postStartupActivity", StartupActivity.class)) {
            activity.runActivity(project);
        }
        return project;
    }

    public Path projectDir(Project project) {
        return projects.get(project);
    }

    /** Writes the project's persistent state components to its storage folder, as the platform saves. */
    public void saveProject(Project project) {
        Services.save(project, projects.get(project));
    }

    /** Writes a template into the project's folder and opens it, as a file the user created there. */
    public PsiFile openFile(Project project, String fileName, String text) {
        try {
            Path file = projects.get(project).resolve(fileName);
            Files.writeString(file, text);
            return openFile(project, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs a user's action on the event thread, in a write-safe context, as the IDE runs editor actions. */
    public static void runUserAction(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(() -> ((TransactionGuardImpl) TransactionGuard.getInstance()).performUserActivity(action));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
    }

    /** Opens a template file from disk. */
    public PsiFile openFile(Project project, Path file) {
        VirtualFile vf = file.toFile().exists() ? new ProjectFile((com.intellij.openapi.vfs.local.CoreLocalFileSystem) app.getLocalFileSystem(), file.toFile()) : null;
        if (vf == null) {
            throw new IllegalArgumentException("No such file: " + file);
        }
        // The file may have changed on disk since it was last opened: its PSI is built anew.
        ((PsiManagerEx) PsiManager.getInstance(project)).getFileManager().setViewProvider(vf, null);
        return PsiManager.getInstance(project).findFile(vf);
    }

    /** The registered extensions of an extension point, as the platform hands them out. */
    public static <T> List<T> extensions(String epName, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (Extensions.getRootArea().hasExtensionPoint(epName)) {
            for (Object o : Extensions.getRootArea().getExtensionPoint(epName).getExtensions()) {
                result.add(type.cast(o));
            }
        }
        return result;
    }
}
