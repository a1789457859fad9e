// Stand-in for the IntelliJ Platform's com.intellij.openapi.ui.DialogWrapper (absent from the 2018.3
// jars): a modal Swing dialog with the subclass's center panel over OK and Cancel buttons. OK runs
// doOKAction, Cancel (or closing the window) doCancelAction; both end in close(exitCode), which
// records the exit code and calls dispose(). When the stand-in IDE has an answer queued
// (standin.Answers) the dialog takes it instead of waiting for a person at the screen.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jetbrains.annotations.Nullable;

import standin.Answers;

public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    private final JPanel root = new JPanel(new BorderLayout());
    private String title = "";
    private JDialog dialog;
    private int exitCode = CANCEL_EXIT_CODE;
    private boolean disposed;

    protected DialogWrapper(@Nullable Project project) {
    }

    /** Builds the content: the center panel over the OK / Cancel buttons. */
    protected void init() {
        JComponent center = createCenterPanel();
        if (center != null) {
            root.add(center, BorderLayout.CENTER);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> doOKAction());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> doCancelAction());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        root.add(buttons, BorderLayout.SOUTH);
    }

    @Nullable
    protected abstract JComponent createCenterPanel();

    public void setTitle(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }


    /** Shows the dialog and returns once it is closed. */
    public void show() {
        if (Answers.hasNext()) {
            Object answer = Answers.pop();
            int code = answer instanceof Answers.DialogAnswer ? ((Answers.DialogAnswer) answer).answer(root) : (Integer) answer;
            if (code == OK_EXIT_CODE) {
                doOKAction();
            } else {
                doCancelAction();
            }
            return;
        }
        dialog = new JDialog((Frame) null, title, true);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCancelAction();
            }
        });
        dialog.setContentPane(root);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }


    public int getExitCode() {
        return exitCode;
    }

    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

    public final void close(int exitCode) {
        if (disposed) {
            return;
        }
        this.exitCode = exitCode;
        dispose();
    }

    protected void dispose() {
        disposed = true;
        if (dialog != null) {
            dialog.dispose();
        }
    }
}
