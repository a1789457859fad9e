package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.editor.action.CloseDirectiveIntentionAction;
import com.melrora.language.freemarker.editor.action.CloseUserDirectiveIntentionAction;
import com.melrora.language.freemarker.editor.action.RenameDirectiveBeginOrEndIntentionAction;
import com.melrora.language.freemarker.psi.FreemarkerEndDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDirDefault;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;

import org.jetbrains.annotations.NotNull;

/**
 * Offers the quick fixes: a directive or user directive left unclosed (its start ends in an error
 * element) gets the matching close fix, and a directive whose end name differs from its start name
 * gets the two rename fixes.
 */
public class FreemarkerAnnotator implements Annotator {
    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (element instanceof FreemarkerStartDirectiveDefault) {
            FreemarkerStartDirectiveDefault directive = (FreemarkerStartDirectiveDefault) element;
            String name = directive.getTagNameDefault().getText();
            FreemarkerEndDirectiveDefault end = directive.getEndDirectiveDefault();
            if (directive.getLastChild() instanceof PsiErrorElement) {
                Annotation annotation = holder.createErrorAnnotation(directive.getTagNameDefault(), "Unclosed directive <#" + name + ">");
                annotation.registerFix(new CloseDirectiveIntentionAction(directive, name), missingEnd(directive));
            } else if (end != null && end.getTagName() != null && !name.equals(end.getTagName().getText())) {
                String endName = end.getTagName().getText();
                Annotation annotation = holder.createErrorAnnotation(end, "Directive <#" + name + "> is closed by </#" + endName + ">");
                annotation.registerFix(new RenameDirectiveBeginOrEndIntentionAction(endName, name, true));
                annotation.registerFix(new RenameDirectiveBeginOrEndIntentionAction(name, endName, false));
            }
        } else if (element instanceof FreemarkerStartUserDirDefault && element.getLastChild() instanceof PsiErrorElement) {
            FreemarkerStartUserDirDefault directive = (FreemarkerStartUserDirDefault) element;
            String name = directive.getUserDirName().getText();
            Annotation annotation = holder.createErrorAnnotation(directive.getUserDirName(), "Unclosed user directive <@" + name + ">");
            annotation.registerFix(new CloseUserDirectiveIntentionAction(directive, name), missingEnd(directive));
        }
    }

    /** A close fix inserts the end tag at the caret, so it is offered where that tag is missing: from the parser's error on. */
    private static TextRange missingEnd(PsiElement directive) {
        return new TextRange(directive.getLastChild().getTextOffset(), directive.getContainingFile().getTextLength());
    }
}
