/*
 * Hands the FreeMarker file type to the platform through the file-type factory hook. It passes
 * along the shared INSTANCE, so the platform and the rest of the code use the same object.
 */
package com.melrora.language.freemarker.file;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Freemarker FileType Factory
 * Adds the file type
 */
public class FreemarkerFileTypeFactory extends FileTypeFactory {
    @Override
    public void createFileTypes(@NotNull FileTypeConsumer fileTypeConsumer) {
        fileTypeConsumer.consume(FreemarkerFileType.INSTANCE);
    }
}
