// Stand-in IDE: the Code Style settings page of the plug-in, and the start command
// `codestyle [--use-html on|off] [--screenshot FILE.png]`. As Settings > Editor > Code Style does, it
// asks each registered codeStyleSettingsProvider for its page over the project's code style
// settings and shows it in the settings window; the command prints the page's groups, options and
// code sample as shown, ticks or clears "Syntax" (USE_HTML) as a person would, applies, presses OK
// and opens a template before and after, printing the template data language each one gets.
package standin;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.melrora.language.freemarker.editor.FreemarkerCodeStyleSettings;

import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public final class CodeStyleJob {
    private CodeStyleJob() {
    }

    /** Opens the code style page of the registered provider whose page has that name. */
    public static SettingsWindow open(Project project, String name) throws Exception {
        CodeStyleSettings settings = CodeStyle.getSettings(project);
        for (CodeStyleSettingsProvider provider : StandInIde.extensions("com.intellij.codeStyleSettingsProvider", CodeStyleSettingsProvider.class)) {
            CodeStyleConfigurable page = provider.createConfigurable(settings, new CodeStyleSettings());
            if (page != null && name.equals(page.getDisplayName())) {
                return SettingsWindow.show(page, name);
            }
        }
        throw new IllegalArgumentException("No code style page named " + name);
    }

    /** The page as shown: each titled group with its check boxes, then the code sample. */
    public static String describe(SettingsWindow window) throws Exception {
        StringBuilder text = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> describe(window.content(), text));
        return text.toString();
    }

    private static void describe(Component c, StringBuilder text) {
        if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
            text.append(((TitledBorder) ((JComponent) c).getBorder()).getTitle()).append(":\n");
        }
        if (c instanceof JCheckBox) {
            text.append("  [").append(((JCheckBox) c).isSelected() ? "x" : " ").append("] ").append(((JCheckBox) c).getText()).append('\n');
        } else if (c instanceof JTextArea) {
            text.append("Code sample:\n").append(((JTextArea) c).getText());
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                describe(child, text);
            }
        }
    }

    /** The template data language a template opened now in the project gets. */
    public static String dataLanguage(Project project, String name) {
        return ((TemplateLanguageFileViewProvider) StandInIde.get().openFile(project, name, "<p>${x}</p>\n").getViewProvider())
                .getTemplateDataLanguage().getID();
    }

    static int run(String[] args, PrintStream out) throws Exception {
        String useHtml = null;
        Path screenshot = null;
        boolean usage = args.length % 2 != 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--use-html") && (args[i + 1].equals("on") || args[i + 1].equals("off"))) {
                useHtml = args[i + 1];
            } else if (args[i].equals("--screenshot")) {
                screenshot = Paths.get(args[i + 1]).toAbsolutePath();
            } else {
                usage = true;
            }
        }
        if (usage) {
            out.println("usage: codestyle [--use-html on|off] [--screenshot FILE.png]");
            return 2;
        }
        Project project = StandInIde.get().openProject(Files.createTempDirectory("codestyle"));
        out.println("Template opened before: data language " + dataLanguage(project, "before.ftl"));
        SettingsWindow window = open(project, "Flexible Freemarker");
        out.println("Code style page \"Flexible Freemarker\":");
        out.print(describe(window));
        if (useHtml != null && FreemarkerCodeStyleSettings.USE_HTML != useHtml.equals("on")) {
            window.click("Syntax");
        }
        out.println("Page modified: " + window.isModified());
        window.apply();
        if (screenshot != null) {
            window.screenshot(screenshot);
            out.println("Screenshot: " + screenshot);
        }
        window.ok();
        out.println("After Apply and OK: USE_HTML=" + FreemarkerCodeStyleSettings.USE_HTML + " SHOW_HTML=" + FreemarkerCodeStyleSettings.SHOW_HTML);
        out.println("Template opened after: data language " + dataLanguage(project, "after.ftl"));
        return 0;
    }
}
