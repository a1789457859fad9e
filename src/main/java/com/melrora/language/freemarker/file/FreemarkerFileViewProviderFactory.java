/*
 * Plugs FreemarkerFileViewProvider into the platform, so that each FreeMarker document gets the
 * two-layer view.
 */
package com.melrora.language.freemarker.file;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

/**
 * Ensures that the file is recognized as a Freemarker File
 */
public class FreemarkerFileViewProviderFactory implements FileViewProviderFactory {
    @Override
    public FileViewProvider createFileViewProvider(VirtualFile virtualFile, Language language, PsiManager psiManager, boolean physical) {
        // The language argument is ignored; each call builds a new provider that resolves its data
        // language from the file mapping and settings at that moment.
        return new FreemarkerFileViewProvider(psiManager, virtualFile, physical);
    }
}
