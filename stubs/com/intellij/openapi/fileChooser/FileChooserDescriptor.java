// Stand-in for the IntelliJ Platform's com.intellij.openapi.fileChooser.FileChooserDescriptor
// (absent from the 2018.3 jars): what a file chooser may offer and accept — files and/or folders,
// one or many, and a filter on the files shown.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

public class FileChooserDescriptor {
    private final boolean chooseFiles;
    private final boolean chooseFolders;
    private final boolean chooseMultiple;
    private Condition<? super VirtualFile> fileFilter;
    private String title = "";

    /** The jar flags of the platform's constructor are kept for its shape; this stand-in offers no jars. */
    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars,
                                 boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
        this.chooseFiles = chooseFiles;
        this.chooseFolders = chooseFolders;
        this.chooseMultiple = chooseMultiple;
    }

    public FileChooserDescriptor withFileFilter(Condition<? super VirtualFile> filter) {
        this.fileFilter = filter;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChooseFiles() {
        return chooseFiles;
    }

    public boolean isChooseFolders() {
        return chooseFolders;
    }

    public boolean isChooseMultiple() {
        return chooseMultiple;
    }

    /** Folders are always shown (to browse through); files only when the filter accepts them. */
    public boolean isFileVisible(VirtualFile file) {
        return file.isDirectory() || fileFilter == null || fileFilter.value(file);
    }

    public boolean isFileSelectable(VirtualFile file) {
        if (file == null) {
            return false;
        }
        return file.isDirectory() ? chooseFolders : chooseFiles && isFileVisible(file);
    }
}
