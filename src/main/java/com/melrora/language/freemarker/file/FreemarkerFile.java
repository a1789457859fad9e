/*
 * Represents the root PSI file of the FreeMarker language layer. It binds the FreeMarker language
 * to the view provider and reports FreemarkerFileType as its type.
 */
package com.melrora.language.freemarker.file;

import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Describes our freemarker file.
 */
public class FreemarkerFile extends PsiFileBase {
    public FreemarkerFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, IlsFreemarkerLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return FreemarkerFileType.INSTANCE;
    }

    @Override
    public String toString() {
        // This fixed string is how the file shows up wherever the PSI element is turned into text,
        // independent of the file's name.
        return "Flexible Freemarker File";
    }

    @Override
    public Icon getIcon(int flags) {
        // Delegates unchanged, so the icon comes from the default lookup in PsiFileBase.
        return super.getIcon(flags);
    }
}
