/*
 * Wires the file and editor into StructureViewModelBase with a FreemarkerStructureViewElement for
 * the whole file as root; the base class builds the tree from that element's children.
 */
package com.melrora.language.freemarker.editor;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Structure view model of a Freemarker file: the file's element is the root, sortable by name.
 */
public class FreemarkerStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    public FreemarkerStructureViewModel(@NotNull PsiFile psiFile, @Nullable Editor editor) {
        super(psiFile, editor, new FreemarkerStructureViewElement(psiFile));
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
        // Alphabetical is the only sorter offered; with it off, nodes keep the order the root
        // element gives them.
        return new Sorter[]{Sorter.ALPHA_SORTER};
    }

    /**
     * Returning false here and in isAlwaysLeaf lets expand arrows and leaf status follow each
     * element's actual children.
     */
    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
        return false;
    }
}
