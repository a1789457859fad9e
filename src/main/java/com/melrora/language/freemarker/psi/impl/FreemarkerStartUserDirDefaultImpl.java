/*
 * Wraps a user-defined directive start node, exposing its name, attributes, body content and
 * closing tag as typed children. Only the name is required, and the other getters return null when
 * their child is absent. Visitors are routed to the callback for this node kind, and references
 * come from the shared FreemarkerPsiImplUtil helper, since the class holds no state beyond the AST
 * node.
 */
package com.melrora.language.freemarker.psi.impl;

import com.melrora.language.freemarker.psi.FreemarkerAttrList;
import com.melrora.language.freemarker.psi.FreemarkerEndUserDir;
import com.melrora.language.freemarker.psi.FreemarkerPsiImplUtil;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDirDefault;
import com.melrora.language.freemarker.psi.FreemarkerUserDirName;
import com.melrora.language.freemarker.psi.FreemarkerUserTagContent;
import com.melrora.language.freemarker.psi.FreemarkerVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerStartUserDirDefaultImpl extends ASTWrapperPsiElement implements FreemarkerStartUserDirDefault {

    public FreemarkerStartUserDirDefaultImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull FreemarkerVisitor visitor) {
        visitor.visitStartUserDirDefault(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Double dispatch: a Freemarker visitor gets the typed callback, and others fall back to
        // generic handling.
        if (visitor instanceof FreemarkerVisitor) accept((FreemarkerVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public FreemarkerAttrList getAttrList() {
        // Null when the user directive is written without attributes.
        return findChildByClass(FreemarkerAttrList.class);
    }

    @Override
    @Nullable
    public FreemarkerEndUserDir getEndUserDir() {
        // Null when no end-tag child is under this node, so code that pairs open and close tags
        // must check.
        return findChildByClass(FreemarkerEndUserDir.class);
    }

    @Override
    @NotNull
    public FreemarkerUserDirName getUserDirName() {
        // Required child: the lookup fails rather than returning null if the name node is missing,
        // so the parser must always produce one.
        return findNotNullChildByClass(FreemarkerUserDirName.class);
    }

    @Override
    @Nullable
    public FreemarkerUserTagContent getUserTagContent() {
        // Null when the directive has no body content child.
        return findChildByClass(FreemarkerUserTagContent.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // Same helper as the other directive elements, so changes there affect every one of them.
        return FreemarkerPsiImplUtil.getReferences(this);
    }

    @Override
    @Nullable
    public PsiReference getReference() {
        return FreemarkerPsiImplUtil.getReference(this);
    }

}
