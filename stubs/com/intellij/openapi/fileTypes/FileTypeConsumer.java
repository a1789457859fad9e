// Stand-in for the IntelliJ Platform's com.intellij.openapi.fileTypes.FileTypeConsumer (absent from the 2018.3 jars):
// receives the file types a FileTypeFactory offers, with the extensions (';'-separated) they are bound to.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public interface FileTypeConsumer {
    void consume(@NotNull FileType fileType, @NotNull String extensions);

    default void consume(@NotNull FileType fileType) {
        consume(fileType, fileType.getDefaultExtension());
    }
}
