// Stand-in for the IntelliJ Platform's com.intellij.openapi.fileTypes.FileTypeFactory (absent from the 2018.3 jars):
// a plug-in's offer of file types, handed to the IDE's consumer.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public abstract class FileTypeFactory {
    public abstract void createFileTypes(@NotNull FileTypeConsumer consumer);
}
