// The start command of the stand-in IDE: opens a project folder (running its startup activities, so
// the licence check starts as in the real IDE), opens a template through the plug-in and runs one job
// on it, printing what the IDE would show. Each job's command is one entry of COMMANDS.
package standin;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.DebugUtil;

import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Main {
    /** A job of the start command: its arguments are those after the command name. */
    public interface Command {
        int run(String[] args, PrintStream out) throws Exception;
    }

    static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    static {
        COMMANDS.put("open", (args, out) -> open(template(args[0]), out));
        COMMANDS.put("settings", SettingsCommand::run);
        COMMANDS.put("comment", EditActionJobs::comment);
        COMMANDS.put("smartenter", EditActionJobs::smartEnter);
        COMMANDS.put("fixes", EditActionJobs::fixes);
        COMMANDS.put("codestyle", CodeStyleJob::run);
        COMMANDS.put("doc", NavigationJobs::doc);
        COMMANDS.put("usages", NavigationJobs::usages);
        COMMANDS.put("rename", NavigationJobs::rename);
        COMMANDS.put("structure", NavigationJobs::structure);
        COMMANDS.put("highlight", EditorJobs::highlight);
        COMMANDS.put("colors", EditorJobs::colors);
        COMMANDS.put("complete", EditorJobs::complete);
    }

    private Main() {
    }

    public static void main(String[] args) {
        int code;
        try {
            code = run(args, System.out);
        } catch (Throwable e) {
            // The licence warning keeps the event thread alive, so a failed job still ends the IDE.
            e.printStackTrace();
            code = 1;
        }
        System.out.flush();
        System.exit(code);
    }

    /** Runs one command, as `Main COMMAND ARGS...`. */
    public static int run(String[] args, PrintStream out) throws Exception {
        Command command = args.length == 0 ? null : COMMANDS.get(args[0]);
        if (command == null) {
            out.println("usage: Main COMMAND ARGS...   commands: " + String.join(", ", COMMANDS.keySet()));
            return 2;
        }
        if (!StandInIde.get().isPluginLoaded()) {
            out.println("The plug-in " + StandInIde.PLUGIN_ID + " is disabled: no job can run.");
            return 1;
        }
        return command.run(Arrays.copyOfRange(args, 1, args.length), out);
    }

    /** Opens the template's folder as a project, then the template in it. */
    public static PsiFile template(String path) {
        Path file = Paths.get(path).toAbsolutePath();
        Project project = StandInIde.get().openProject(file.getParent());
        return StandInIde.get().openFile(project, file);
    }

    static int open(PsiFile psi, PrintStream out) {
        FileViewProvider provider = psi.getViewProvider();
        out.println("File type: " + psi.getFileType().getName());
        out.println("== Freemarker tree ==");
        out.print(DebugUtil.psiToString(provider.getPsi(provider.getBaseLanguage()), false, true));
        for (Language language : provider.getLanguages()) {
            if (language != provider.getBaseLanguage()) {
                out.println("== Template data tree (" + language.getID() + ") ==");
                out.print(DebugUtil.psiToString(provider.getPsi(language), false, true));
            }
        }
        return 0;
    }
}
