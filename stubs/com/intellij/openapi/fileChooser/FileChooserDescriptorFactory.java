// Stand-in for the IntelliJ Platform's com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
// (absent from the 2018.3 jars): the usual descriptors.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptorFactory {
    public static FileChooserDescriptor createSingleFileDescriptor() {
        return new FileChooserDescriptor(true, false, false, false, false, false);
    }

    public static FileChooserDescriptor createSingleFolderDescriptor() {
        return new FileChooserDescriptor(false, true, false, false, false, false);
    }
}
