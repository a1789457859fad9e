/*
 * Quick fix that closes a user-defined directive by typing `</@tag>` at the caret and putting the
 * caret after the new `>`. A `<` right before the caret is reused, so only `/@tag>` is inserted
 * then. Without an editor, or when the file has no document, the call does nothing.
 */
package com.melrora.language.freemarker.editor.action;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CloseUserDirectiveIntentionAction extends LocalQuickFixAndIntentionActionOnPsiElement 
{
    /**
     * Name of the user directive being closed; getText returns it as the action label.
     */
    private String tag;

    public CloseUserDirectiveIntentionAction(final PsiElement element, String tag)
    {
        super(element);
        this.tag = tag;
    }

    @NotNull
    public String getFamilyName()
    {
        return getName();
    }

    public String getText()
    {
        return tag;
    }

    public void invoke(@NotNull final Project project,
                       @NotNull final PsiFile file,
                       @Nullable("is null when called from inspection") final Editor editor,
                       @NotNull final PsiElement startElement,
                       @NotNull final PsiElement endElement)
    {
        if (editor == null)
            return;
        int offset = editor.getCaretModel().getOffset();
        Document doc = PsiDocumentManager.getInstance(project).getDocument(file);
        if (doc != null)
        {
            // At offset 0 there is no previous character, so the empty string forces the full end
            // tag. E.g. caret 3 after "ab<" with tag "m" inserts "/@m>", giving "ab</@m>".
            String text = offset > 0 ? doc.getText(new TextRange(offset - 1, offset)) : "";
            if (text.equals("<"))
                doc.insertString(offset, "/@" + tag + ">");
            else
                doc.insertString(offset, "</@" + tag + ">");
            // The caret ends after the inserted end tag.
            editor.getCaretModel().moveToOffset(doc.getText().indexOf('>', offset) + 1);
        }
    }

    public boolean startInWriteAction()
    {
        return true;
    }
}
