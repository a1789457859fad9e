/*
 * Exposes one parsed content node's children as typed lists of comments, HTML, open tags,
 * expressions and inline expressions, and redeclares the reference lookups with nullness
 * annotations.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreemarkerUserTagContent extends PsiElement {

    @NotNull
    List<FreemarkerComment> getCommentList();

    @NotNull
    List<FreemarkerHtml> getHtmlList();

    @NotNull
    List<FreemarkerOpenTag> getOpenTagList();

    @NotNull
    List<FreemarkerExpr> getExprList();

    @NotNull
    List<FreemarkerInlineExpression> getInlineExpressionList();

    @NotNull
    PsiReference[] getReferences();

    @Nullable
    PsiReference getReference();
}
