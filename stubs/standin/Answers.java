// Part of the stand-in IDE (not a platform class): the answers a person would give to the dialogs
// the plug-in opens (Messages, DialogWrapper, the file chooser). Under Xvfb nobody sits at the
// screen, so the caller queues the answers in advance; a dialog takes the next queued answer, and
// shows a real modal Swing dialog when none is queued.
package standin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

public final class Answers {
    /** A person's work in a DialogWrapper: fill in its content, then press a button (the exit code). */
    public interface DialogAnswer {
        int answer(JComponent content);
    }

    private static final LinkedList<Object> QUEUE = new LinkedList<>();
    private static final List<String> SHOWN = new ArrayList<>();

    private Answers() {
    }

    /**
     * Queues one answer: a String (or null, meaning Cancel) for an input dialog; a File, Path,
     * VirtualFile, path String, VirtualFile[] (or null, meaning Cancel) for a file chooser; an
     * Integer exit code or a DialogAnswer for a DialogWrapper; anything (e.g. "OK") for a message.
     */
    public static synchronized void push(Object answer) {
        QUEUE.addLast(answer);
    }

    public static synchronized boolean hasNext() {
        return !QUEUE.isEmpty();
    }

    public static synchronized Object pop() {
        return QUEUE.removeFirst();
    }

    public static synchronized void clear() {
        QUEUE.clear();
        SHOWN.clear();
    }

    /** Records "title: message" of every message dialog shown, answered or not. */
    public static synchronized void shown(String title, String message) {
        SHOWN.add(title + ": " + message);
    }

    public static synchronized List<String> shownMessages() {
        return new ArrayList<>(SHOWN);
    }
}
