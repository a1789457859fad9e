// Stand-in for the IntelliJ Platform's com.intellij.openapi.fileChooser.FileChooserDialog (absent
// from the 2018.3 jars): a file chooser; choose returns the chosen files, empty when cancelled.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public interface FileChooserDialog {
    VirtualFile[] choose(@Nullable Project project, VirtualFile... toSelect);
}
