// Stand-in IDE: the platform's annotation holder (the 2018.3 jars have the AnnotationHolder interface
// and Annotation, but no holder). The highlighting pass hands one to each annotator; every
// annotation created through it is kept, in order, for the problems view and Alt+Enter.
package standin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.AnnotationSession;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each annotation an annotator creates in the annotations list, in creation order. Every
 * error, warning, weak-warning and info shorthand goes through the four-argument createAnnotation,
 * with the severity it names and the text range of its element, node or range.
 */
final class HostAnnotationHolder implements AnnotationHolder {
    final List<Annotation> annotations = new ArrayList<>();
    private final AnnotationSession session;

    HostAnnotationHolder(PsiFile file) {
        session = new AnnotationSession(file);
    }

    @Override
    public Annotation createAnnotation(HighlightSeverity severity, TextRange range, String message, String tooltip) {
        Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, tooltip);
        annotations.add(annotation);
        return annotation;
    }

    @Override
    public Annotation createAnnotation(HighlightSeverity severity, TextRange range, String message) {
        return createAnnotation(severity, range, message, message);
    }

    @Override
    public Annotation createErrorAnnotation(PsiElement element, String message) {
        return createAnnotation(HighlightSeverity.ERROR, element.getTextRange(), message);
    }

    @Override
    public Annotation createErrorAnnotation(ASTNode node, String message) {
        return createAnnotation(HighlightSeverity.ERROR, node.getTextRange(), message);
    }

    @Override
    public Annotation createErrorAnnotation(TextRange range, String message) {
        return createAnnotation(HighlightSeverity.ERROR, range, message);
    }

    @Override
    public Annotation createWarningAnnotation(PsiElement element, String message) {
        return createAnnotation(HighlightSeverity.WARNING, element.getTextRange(), message);
    }

    @Override
    public Annotation createWarningAnnotation(ASTNode node, String message) {
        return createAnnotation(HighlightSeverity.WARNING, node.getTextRange(), message);
    }

    @Override
    public Annotation createWarningAnnotation(TextRange range, String message) {
        return createAnnotation(HighlightSeverity.WARNING, range, message);
    }

    @Override
    public Annotation createWeakWarningAnnotation(PsiElement element, String message) {
        return createAnnotation(HighlightSeverity.WEAK_WARNING, element.getTextRange(), message);
    }

    @Override
    public Annotation createWeakWarningAnnotation(ASTNode node, String message) {
        return createAnnotation(HighlightSeverity.WEAK_WARNING, node.getTextRange(), message);
    }

    @Override
    public Annotation createWeakWarningAnnotation(TextRange range, String message) {
        return createAnnotation(HighlightSeverity.WEAK_WARNING, range, message);
    }

    @Override
    public Annotation createInfoAnnotation(PsiElement element, String message) {
        return createAnnotation(HighlightSeverity.INFORMATION, element.getTextRange(), message);
    }

    @Override
    public Annotation createInfoAnnotation(ASTNode node, String message) {
        return createAnnotation(HighlightSeverity.INFORMATION, node.getTextRange(), message);
    }

    @Override
    public Annotation createInfoAnnotation(TextRange range, String message) {
        return createAnnotation(HighlightSeverity.INFORMATION, range, message);
    }

    @Override
    public AnnotationSession getCurrentAnnotationSession() {
        return session;
    }

    @Override
    public boolean isBatchMode() {
        // This is a fixed answer, unlike the platform's holder, which reports the batch mode it
        // was created with.
        return false;
    }
}
