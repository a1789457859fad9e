/*
 * Works lazily: the returned builder holds only the file, and each call of
 * createStructureViewModel makes a new FreemarkerStructureViewModel over it, so nothing is built
 * until the platform asks for the view.
 */
package com.melrora.language.freemarker.editor;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the structure view of a Freemarker file from its FreemarkerStructureViewElement tree.
 */
public class FreemarkerStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile psiFile) {
        return new TreeBasedStructureViewBuilder() {
            @NotNull
            @Override
            public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                // The editor may be null and is passed on as given.
                return new FreemarkerStructureViewModel(psiFile, editor);
            }
        };
    }
}
