// Stand-in for the IntelliJ Platform's com.intellij.openapi.fileChooser.FileChooserFactory (absent
// from the 2018.3 jars): makes file choosers over the local file system. A chooser takes the next
// answer queued in standin.Answers when there is one (a File, Path, path String, VirtualFile or
// VirtualFile[]; null for Cancel), otherwise it shows a real modal Swing JFileChooser. Only files
// the descriptor lets a person select are returned.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.jetbrains.annotations.Nullable;

import standin.Answers;

/**
 * Gives out one shared factory. Its choosers take the next queued Answers entry when there is one
 * and otherwise show a Swing JFileChooser. They then keep only the files the descriptor lets be
 * selected, and only the first of those unless the descriptor allows multiple choices. The
 * platform's factory is instead a service whose choosers show the IDE's own file dialog rather
 * than a JFileChooser.
 */
public class FileChooserFactory {
    private static final FileChooserFactory INSTANCE = new FileChooserFactory();

    public static FileChooserFactory getInstance() {
        return INSTANCE;
    }

    public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, @Nullable Project project, @Nullable Component parent) {
        return (p, toSelect) -> {
            Object answer = Answers.hasNext() ? Answers.pop() : ask(descriptor, parent, toSelect);
            List<VirtualFile> chosen = new ArrayList<>();
            for (Object item : answer instanceof Object[] ? (Object[]) answer : new Object[]{answer}) {
                VirtualFile file = toVirtualFile(item);
                if (descriptor.isFileSelectable(file) && (chosen.isEmpty() || descriptor.isChooseMultiple())) {
                    chosen.add(file);
                }
            }
            return chosen.toArray(VirtualFile.EMPTY_ARRAY);
        };
    }

    private static Object ask(FileChooserDescriptor descriptor, @Nullable Component parent, VirtualFile[] toSelect) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(descriptor.getTitle());
        chooser.setMultiSelectionEnabled(descriptor.isChooseMultiple());
        chooser.setFileSelectionMode(descriptor.isChooseFiles()
                ? (descriptor.isChooseFolders() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY)
                : JFileChooser.DIRECTORIES_ONLY);
        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                VirtualFile file = toVirtualFile(f);
                return file != null && descriptor.isFileVisible(file);
            }

            @Override
            public String getDescription() {
                return descriptor.getTitle();
            }
        });
        if (toSelect != null && toSelect.length > 0) {
            chooser.setSelectedFile(new File(toSelect[0].getPath()));
        }
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return descriptor.isChooseMultiple() ? chooser.getSelectedFiles() : chooser.getSelectedFile();
    }

    private static @Nullable VirtualFile toVirtualFile(@Nullable Object item) {
        if (item == null || item instanceof VirtualFile) {
            return (VirtualFile) item;
        }
        String path = item instanceof File ? ((File) item).getAbsolutePath()
                : item instanceof Path ? ((Path) item).toAbsolutePath().toString()
                : new File(item.toString()).getAbsolutePath();
        return StandardFileSystems.local().findFileByPath(path.replace(File.separatorChar, '/'));
    }
}
