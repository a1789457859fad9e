/*
 * Handles the smart-enter action for FreeMarker files by locating the last non-whitespace token
 * before the caret. process first rejects files that are not FreemarkerFile and commits pending
 * document edits. It then positions a highlighter iterator on the token before the caret and
 * resolves the PSI element there along with its previous non-whitespace sibling. Every branch
 * returns false.
 */
package com.melrora.language.freemarker.editor.provider;

import com.melrora.language.freemarker.file.FreemarkerFile;
import com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.formatter.FormatterUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Smart enter handling for Freemarker files.
 * <p>
 * Inspects the element before the caret; it currently never changes the document.
 */
public class FreemarkerSmartEnterProcessor extends SmartEnterProcessor {

    public FreemarkerSmartEnterProcessor() {
        super();
    }

    @Override
    public boolean process(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile psiFile) {
        // Smart enter reaching a non-FreeMarker PSI file, such as the HTML layer of the same
        // document, is declined straight away.
        if (!(psiFile instanceof FreemarkerFile)) {
            return false;
        }

        // Committing keeps the PSI tree in step with the editor text; without it, findElementAt
        // below could see stale offsets after typing.
        PsiDocumentManager.getInstance(project).commitAllDocuments();

        int caretOffset = editor.getCaretModel().getOffset();
        // The cast assumes the editor is an EditorEx, which exposes the highlighter used to walk
        // tokens.
        HighlighterIterator iterator = ((EditorEx) editor).getHighlighter().createIterator(caretOffset);
        boolean eol = caretOffset == editor.getDocument().getTextLength();

        // sanity check on the iterator at the position
        if (caretOffset == 0) {
            // At offset 0 there is no character before the caret to inspect, and caretOffset - 1
            // below would be -1.
            return false;
        } else if (!eol) {
            // at EOL offset == document length, don't move
            iterator.retreat();
        }
        // atEnd means no token exists at the position, e.g. in an empty document.
        if (iterator.atEnd()) {
            return false;
        }

        // Looks at the character just before the caret: with the caret at offset 10, the element
        // covering offset 9 is used.
        PsiElement elementAtCaret = psiFile.findElementAt(caretOffset - 1);
        // Skips whitespace backwards so that trailing spaces or newlines before the caret do not
        // hide the last meaningful token.
        ASTNode astNode = FormatterUtil.getPreviousNonWhitespaceSibling(elementAtCaret.getNode());

        if (astNode == null) {
            return false;
        }

        return false;
    }
}
