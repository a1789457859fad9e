// The start command's `settings PROJECT_DIR [--add NAME] [--import FILE.yaml] [--export DIR] [--screenshot FILE.png]`:
// opens the project and its "Flexible Freemarker" settings page in the settings window, adds an
// element through the page's Add button, imports through its Import link, applies, exports through
// its Export link (the name, the file chooser's and the messages' answers are queued in
// standin.Answers, as a person would give them), takes the screenshot, presses OK, prints what the
// messages said and the project's definitions, and saves the project.
package standin;

import com.intellij.openapi.project.Project;
import com.melrora.language.freemarker.config.node.YamlDefinitionNode;
import com.melrora.language.freemarker.settings.ProjectSettingsState;

import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SettingsCommand {
    static final String PAGE = "Flexible Freemarker";

    private SettingsCommand() {
    }

    static int run(String[] args, PrintStream out) throws Exception {
        Map<String, String> options = new TreeMap<>();
        for (int i = 1; i < args.length; i += 2) {
            if (i + 1 == args.length || !List.of("--add", "--import", "--export", "--screenshot").contains(args[i])) {
                args = new String[0];
                break;
            }
            options.put(args[i], args[i + 1]);
        }
        if (args.length == 0) {
            out.println("usage: settings PROJECT_DIR [--add NAME] [--import FILE.yaml] [--export DIR] [--screenshot FILE.png]");
            return 2;
        }
        Project project = StandInIde.get().openProject(Paths.get(args[0]));
        SettingsWindow window = SettingsWindow.open(project, PAGE);
        Answers.clear();
        if (options.containsKey("--add")) {
            Answers.push(options.get("--add"));
            window.click("Add");
        }
        if (options.containsKey("--import")) {
            window.clickWithFile("Import", path(options, "--import"));
        }
        window.apply();
        if (options.containsKey("--export")) {
            window.clickWithFile("Export", path(options, "--export"));
        }
        if (options.containsKey("--screenshot")) {
            Path screenshot = path(options, "--screenshot");
            window.screenshot(screenshot);
            out.println("Screenshot: " + screenshot);
        }
        window.ok();
        for (String message : Answers.shownMessages()) {
            out.println("Message: " + message);
        }
        out.println("Definitions of the project:");
        for (YamlDefinitionNode node : ProjectSettingsState.getInstance(project).getElements()) {
            out.println("  " + node.getType() + " " + node.getName() + " (" + node.getTitle() + ") parameters: "
                    + String.join(", ", node.getParametersMap().keySet()));
        }
        StandInIde.get().saveProject(project);
        out.println("Saved in " + StandInIde.get().projectDir(project).resolve(".idea"));
        return 0;
    }

    private static Path path(Map<String, String> options, String option) {
        return Paths.get(options.get(option)).toAbsolutePath();
    }
}
