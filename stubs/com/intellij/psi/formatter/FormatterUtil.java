// Stand-in for the IntelliJ Platform's com.intellij.psi.formatter.FormatterUtil (absent from the 2018.3 jars):
// AST helpers of the formatter.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;

import org.jetbrains.annotations.Nullable;

public final class FormatterUtil {
    private FormatterUtil() {
    }

    /** The nearest previous sibling of {@code node} that is not whitespace, or null. */
    @Nullable
    public static ASTNode getPreviousNonWhitespaceSibling(@Nullable ASTNode node) {
        ASTNode prev = node == null ? null : node.getTreePrev();
        while (prev != null && (prev.getElementType() == TokenType.WHITE_SPACE || prev.getPsi() instanceof PsiWhiteSpace)) {
            prev = prev.getTreePrev();
        }
        return prev;
    }
}
