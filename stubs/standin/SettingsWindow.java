// Stand-in IDE: the platform's settings dialog, showing one project settings page found through the
// com.intellij.projectConfigurable extension point. As the platform does, it creates the page's
// component and calls reset() when it opens; while the page reports isModified() the Apply button
// and the header's Reset link are enabled; Apply calls apply(), Reset calls reset(), OK applies a
// modified page and Cancel leaves it, and both then close the window and call disposeUIResources().
// The window is a real Swing frame (under Xvfb); screenshot() paints it into a PNG.
package standin;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public final class SettingsWindow {
    private final Configurable configurable;
    private final JFrame frame = new JFrame("Settings");
    private final JButton applyButton = new JButton("Apply");
    private final JButton resetLink = new JButton("Reset");
    private final Timer modifiedCheck = new Timer(300, e -> updateButtons());
    private boolean open = true;

    /** Opens the project's settings window on the page registered under that display name. */
    public static SettingsWindow open(Project project, String displayName) throws Exception {
        StandInEditorFactory.install();
        for (ConfigurableEP bean : StandInIde.extensions("com.intellij.projectConfigurable", ConfigurableEP.class)) {
            if (displayName.equals(bean.displayName)) {
                Configurable page = (Configurable) create(Class.forName(bean.instance, true, SettingsWindow.class.getClassLoader()), project);
                return onEdt(() -> new SettingsWindow(page, displayName));
            }
        }
        throw new IllegalArgumentException("No project settings page named " + displayName);
    }

    /** Opens the settings window on a page made by its provider (a code style page), under that name. */
    public static SettingsWindow show(Configurable page, String displayName) throws Exception {
        return onEdt(() -> new SettingsWindow(page, displayName));
    }

    /** A project configurable is built with its project when it takes one, as the platform injects it. */
    private static Object create(Class<?> type, Project project) throws ReflectiveOperationException {
        for (Constructor<?> constructor : type.getConstructors()) {
            if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(project)) {
                return constructor.newInstance(project);
            }
        }
        return type.getConstructor().newInstance();
    }

    private SettingsWindow(Configurable configurable, String displayName) {
        this.configurable = configurable;
        JComponent page = configurable.createComponent();
        configurable.reset();

        JLabel title = new JLabel(displayName);
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        resetLink.setBorderPainted(false);
        resetLink.setContentAreaFilled(false);
        resetLink.addActionListener(e -> configurable.reset());
        JPanel header = new JPanel(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        header.add(title, BorderLayout.WEST);
        header.add(resetLink, BorderLayout.EAST);

        JPanel pagePanel = new JPanel(new BorderLayout());
        pagePanel.add(header, BorderLayout.NORTH);
        JPanel pageBody = new JPanel(new BorderLayout());
        pageBody.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
        if (page != null) {
            pageBody.add(page, BorderLayout.CENTER);
        }
        pagePanel.add(pageBody, BorderLayout.CENTER);

        JList<String> tree = new JList<>(new String[]{displayName});
        tree.setSelectedIndex(0);
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new java.awt.Dimension(200, 10));

        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> ok());
        cancel.addActionListener(e -> cancel());
        applyButton.addActionListener(e -> apply());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(applyButton);

        frame.getContentPane().add(treePane, BorderLayout.WEST);
        frame.getContentPane().add(pagePanel, BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                cancel();
            }
        });
        frame.setSize(1100, 800);
        frame.setLocationRelativeTo(null);
        updateButtons();
        frame.setVisible(true);
        modifiedCheck.start();
    }

    private void updateButtons() {
        boolean modified = open && configurable.isModified();
        applyButton.setEnabled(modified);
        resetLink.setVisible(modified);
    }

    /** The window's content, as it is shown. */
    public Container content() {
        return frame.getContentPane();
    }

    public Configurable getConfigurable() {
        return configurable;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isModified() throws Exception {
        return onEdt(configurable::isModified);
    }

    /** The Apply button. */
    public void apply() {
        runOnEdt(() -> {
            configurable.apply();
            updateButtons();
        });
    }

    /** The OK button: applies a modified page, then closes. */
    public void ok() {
        runOnEdt(() -> {
            if (configurable.isModified()) {
                configurable.apply();
            }
            close();
        });
    }

    /** The Cancel button: closes without applying. */
    public void cancel() {
        runOnEdt(this::close);
    }

    private void close() {
        if (open) {
            open = false;
            modifiedCheck.stop();
            frame.dispose();
            configurable.disposeUIResources();
        }
    }

    /** Clicks the enabled button or link of the window whose text (or name) is given, as a person would. */
    public void click(String text) throws Exception {
        AbstractButton button = onEdt(() -> find(frame.getContentPane(), text));
        if (button == null) {
            throw new IllegalArgumentException("No enabled button or link \"" + text + "\" in the settings window");
        }
        runOnEdt(button::doClick);
    }

    /** Clicks a link that asks for a file, then shows a message: the file chooser answers with the file, the message with OK. */
    public void clickWithFile(String link, Path file) throws Exception {
        Answers.push(file);
        Answers.push("OK");
        click(link);
        while (Answers.hasNext()) {
            Answers.pop();
        }
    }

    private static AbstractButton find(Component c, String text) {
        if (c instanceof AbstractButton && c.isShowing() && c.isEnabled()
                && (text.equals(((AbstractButton) c).getText()) || text.equals(c.getName()))) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Paints the window as it is on screen into a PNG file. */
    public void screenshot(Path png) throws Exception {
        BufferedImage image = onEdt(() -> {
            frame.getRootPane().validate();
            BufferedImage img = new BufferedImage(frame.getRootPane().getWidth(), frame.getRootPane().getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            frame.getRootPane().paint(g);
            g.dispose();
            return img;
        });
        ImageIO.write(image, "png", png.toFile());
    }

    private static void runOnEdt(Runnable runnable) {
        try {
            onEdt(() -> {
                runnable.run();
                return null;
            });
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T onEdt(Callable<T> callable) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return callable.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }
}
