/*
 * Intention that makes one tag name of a directive read as the target name. From the leaf at the
 * caret it finds a name element and the enclosing start-directive node, then overwrites that
 * element's text range in the document with the target name. Whether the start or the end name is
 * meant is fixed at construction. That choice also picks the message key for the label.
 */
package com.melrora.language.freemarker.editor.action;

import com.melrora.language.freemarker.psi.FreemarkerEndDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerStartDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerTypes;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.psi.XmlPsiBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Renames the start or end tag name of a directive to the target name.
 */
public class RenameDirectiveBeginOrEndIntentionAction implements IntentionAction
{
    /**
     * True targets the name in the start tag, false the one in the end tag. It is used by getName,
     * and by invoke when the name at the caret already equals the target.
     */
    private final boolean myStart;
    private final String myTargetName;
    /**
     * Appears only in the label; invoke reads the current name from the tree instead.
     */
    private final String mySourceName;

    public RenameDirectiveBeginOrEndIntentionAction(@NotNull String targetName, @NotNull String sourceName, boolean start)
    {
        myTargetName = targetName;
        mySourceName = sourceName;
        myStart = start;
    }

    @NotNull
    public String getFamilyName()
    {
        return getName();
    }

    @NotNull
    public String getText()
    {
        return getName();
    }

    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file)
    {
        return true;
    }

    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException
    {
        int offset = editor.getCaretModel().getOffset();
        PsiElement psiElement = file.findElementAt(offset);
        if (psiElement != null && psiElement.isValid())
        {
            // A caret just past a tag sits on whitespace, so the leaf before it is the one to work
            // from.
            if (psiElement instanceof PsiWhiteSpace)
                psiElement = PsiTreeUtil.prevLeaf(psiElement);
            PsiElement element = psiElement;
            // On the end-tag opener, the sibling after it is checked next for the closing '>'.
            if (FreemarkerTypes.END_DIRECTIVE_TAG == psiElement.getNode().getElementType())
                psiElement = psiElement.getNextSibling();
            if (FreemarkerTypes.EXPR_EXIT_GT_DIR == psiElement.getNode().getElementType())
            {
                psiElement = psiElement.getPrevSibling();
                // An attribute list before the '>' means the caret is at the end of a start
                // directive's opening tag, so the name to change is the one in its matching end
                // directive.
                if (psiElement.getNode().getElementType() == FreemarkerTypes.ATTR_LIST)
                {
                    element = psiElement.getParent();
                    psiElement = ((FreemarkerStartDirectiveDefault) element).getEndDirectiveDefault().getTagName();
                }
                else
                    element = psiElement;

                if (null == psiElement)
                    return;
            }
            // Climbs to the enclosing start directive; with none above, nothing is renamed.
            while (!(element instanceof FreemarkerStartDirectiveDefault))
            {
                element = element.getParent();
                if (null == element)
                    return;
            }

            PsiElement found = null;
            String sourceName = psiElement.getText();
            // A name that differs from the target is replaced in place. When it already matches,
            // the tag chosen by myStart is renamed instead. E.g. with the caret on end name
            // "list", target "list" and myStart true, the start tag name is rewritten.
            if (!myTargetName.equals(sourceName))
                found = psiElement;
            else if (element instanceof FreemarkerStartDirectiveDefault)
            {
                if (myStart)
                    found = ((FreemarkerStartDirectiveDefault) element).getTagNameDefault();
                else
                {
                    if (psiElement instanceof FreemarkerEndDirectiveDefault)
                        found = ((FreemarkerEndDirectiveDefault) psiElement).getTagName();
                    else
                        found = ((FreemarkerStartDirectiveDefault) element).getEndDirectiveDefault().getTagName();
                    if (null == found)
                    {
                        // here we deal with the situation when the name in the closing tag contains errors
                        found = ((FreemarkerStartDirectiveDefault) element).getTagContent();
                    }
                }
            }

            if (found != null)
            {
                final Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                if (document != null)
                {
                    TextRange range = found.getTextRange();
                    // Only the found element's range is overwritten, e.g. offsets 2..6 holding
                    // "list" become the target name, and the rest of the tag is untouched.
                    document.replaceString(range.getStartOffset(), range.getEndOffset(), myTargetName);
                }
            }
        }
    }

    public boolean startInWriteAction()
    {
        return true;
    }

    @NotNull
    public String getName()
    {
        // Both labels come from the XML message bundle, filled with the source name and then the
        // target name.
        return myStart ? XmlPsiBundle.message("rename.start.tag.name.intention", mySourceName, myTargetName):
                XmlPsiBundle.message("rename.end.tag.name.intention", mySourceName, myTargetName);
    }
}
