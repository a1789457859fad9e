// Stand-in IDE: the host's part of quick documentation, find usages, in-place rename and the structure
// view. It finds the element at the caret in the file's base-language PSI and asks the language's
// providers, as the platform does: the documentation provider for the element or the nearest parent it
// answers for; the find-usages provider's words scanner to index the project's files and list where a
// name occurs; the refactoring support provider, then the element's name identifier and setName, for
// in-place rename; the structure view factory's model, whose tree it walks. The element at the caret is
// the named element whose name is there. With no references in the language, rename links the places
// the platform would reach through them by the words index: the code occurrences of the name in the
// file that lead back to the same element that way (a user directive's end tag); after setName they get
// a copy of its new name token. PSI edits reach the document through the PSI-to-document synchronizer.
package standin;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageStructureViewBuilder;
import com.intellij.lang.cacheBuilder.WordOccurrence;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.lang.findUsages.LanguageFindUsages;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.melrora.language.freemarker.util.FileUtil;

import javax.swing.Icon;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class NavigationJobs {
    static final LanguageExtension<AbstractDocumentationProvider> DOCS = new LanguageExtension<>("com.intellij.lang.documentationProvider");
    static final LanguageExtension<RefactoringSupportProvider> REFACTORING = new LanguageExtension<>("com.intellij.lang.refactoringSupport");

    /** A place where a word occurs, as the words index holds it. */
    public record Usage(PsiFile file, TextRange range, WordOccurrence.Kind kind) {
    }

    private NavigationJobs() {
    }

    /** The leaf at the offset in the PSI of the file's base language. */
    static PsiElement leafAt(PsiFile file, int offset) {
        FileViewProvider provider = file.getViewProvider();
        return provider.findElementAt(offset, provider.getBaseLanguage());
    }

    /**
     * The named element whose name is at the offset: the nearest named element holding it, when the
     * leaf there is its name identifier or a token of the same type and text (its end tag); else null.
     */
    public static PsiNameIdentifierOwner namedAt(PsiFile file, int offset) {
        PsiElement leaf = leafAt(file, offset);
        for (PsiElement e = leaf; e != null && !(e instanceof PsiFile); e = e.getParent()) {
            if (e instanceof PsiNameIdentifierOwner) {
                PsiElement id = ((PsiNameIdentifierOwner) e).getNameIdentifier();
                return id != null && leaf.getNode().getElementType() == id.getNode().getElementType() && leaf.textMatches(id)
                        ? (PsiNameIdentifierOwner) e : null;
            }
        }
        return null;
    }

    /** Quick documentation at the offset: {element, quick navigate info, doc}, or null when nothing answers. */
    public static String[] documentation(PsiFile file, int offset) {
        PsiElement leaf = leafAt(file, offset);
        AbstractDocumentationProvider provider = leaf == null ? null : DOCS.forLanguage(leaf.getLanguage());
        for (PsiElement e = leaf; provider != null && e != null && !(e instanceof PsiFile); e = e.getParent()) {
            String doc = provider.generateDoc(e, leaf);
            if (doc != null) {
                return new String[]{e.toString(), String.valueOf(provider.getQuickNavigateInfo(e, leaf)), doc};
            }
        }
        return null;
    }

    /** Where the word occurs in the project's files of the file's type, indexed through the words scanner. */
    public static List<Usage> occurrences(PsiFile file, String word) throws Exception {
        Project project = file.getProject();
        WordsScanner scanner = LanguageFindUsages.getWordsScanner(file.getViewProvider().getBaseLanguage());
        List<Usage> usages = new ArrayList<>();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(StandInIde.get().projectDir(project))) {
            paths = walk.filter(p -> Files.isRegularFile(p) && FileTypeRegistry.getInstance()
                    .getFileTypeByFileName(p.getFileName().toString()) == file.getFileType()).sorted().collect(Collectors.toList());
        }
        for (Path path : paths) {
            PsiFile other = path.equals(Path.of(file.getViewProvider().getVirtualFile().getPath())) ? file : StandInIde.get().openFile(project, path);
            scanner.processWords(other.getViewProvider().getContents(), o -> {
                if (o.getBaseText().subSequence(o.getStart(), o.getEnd()).toString().equals(word)) {
                    usages.add(new Usage(other, new TextRange(o.getStart(), o.getEnd()), o.getKind()));
                }
                return true;
            });
        }
        return usages;
    }

    /** Find usages at the offset: the target as the provider names it, then where its name occurs. */
    static int usages(String[] args, PrintStream out) throws Exception {
        PsiFile file = Main.template(args[0]);
        PsiNameIdentifierOwner target = namedAt(file, Integer.parseInt(args[1]));
        if (target == null || !LanguageFindUsages.canFindUsagesFor(target)) {
            out.println("Cannot search for usages: no named element at the caret");
            return 1;
        }
        out.println("Usages of " + LanguageFindUsages.getType(target) + " '" + LanguageFindUsages.getDescriptiveName(target)
                + "' (" + LanguageFindUsages.getNodeText(target, true) + "), name " + target.getName() + ":");
        for (Usage u : occurrences(file, target.getName())) {
            Document doc = PsiDocumentManager.getInstance(file.getProject()).getDocument(u.file());
            int line = doc.getLineNumber(u.range().getStartOffset());
            out.println("  " + u.file().getName() + ":" + (line + 1) + ":" + (u.range().getStartOffset() - doc.getLineStartOffset(line) + 1)
                    + " " + u.kind().toString().replaceAll(".*\\((.*)\\)", "$1") + "  " + doc.getText(new TextRange(doc.getLineStartOffset(line), doc.getLineEndOffset(line))).trim());
        }
        return 0;
    }

    /** In-place rename at the offset; returns the new document text. */
    public static String rename(PsiFile file, int offset, String newName) throws Exception {
        PsiNameIdentifierOwner target = namedAt(file, offset);
        RefactoringSupportProvider support = target == null ? null : REFACTORING.forLanguage(target.getLanguage());
        PsiElement id = target == null ? null : target.getNameIdentifier();
        if (support == null || !support.isMemberInplaceRenameAvailable(target, leafAt(file, offset)) || id == null) {
            throw new IllegalStateException("In-place rename is not available at offset " + offset);
        }
        List<PsiElement> linked = new ArrayList<>();
        for (Usage u : occurrences(file, target.getName())) {
            int start = u.range().getStartOffset();
            if (u.file() == file && u.kind() == WordOccurrence.Kind.CODE && start != id.getTextOffset() && namedAt(file, start) == target) {
                linked.add(leafAt(file, start));
            }
        }
        Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
        RuntimeException[] failure = {null}; // the command processor would swallow it
        StandInIde.runUserAction(() -> CommandProcessor.getInstance().executeCommand(file.getProject(), () -> ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                target.setName(newName);
                for (PsiElement place : linked) {
                    place.getNode().getTreeParent().replaceChild(place.getNode(), target.getNameIdentifier().getNode().copyElement());
                }
                PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(document);
            } catch (RuntimeException e) {
                failure[0] = e;
            }
        }), "Rename", null));
        if (failure[0] != null) {
            throw failure[0];
        }
        return document.getText();
    }

    /** The structure view's tree, one element a line: text, location string and icon, indented by depth. */
    public static String structure(PsiFile file) {
        StructureViewBuilder builder = LanguageStructureViewBuilder.INSTANCE.getStructureViewBuilder(file);
        StringBuilder out = new StringBuilder();
        print(((TreeBasedStructureViewBuilder) builder).createStructureViewModel(StandInEditor.open(file)).getRoot(), "", out);
        return out.toString();
    }

    private static void print(TreeElement element, String indent, StringBuilder out) {
        ItemPresentation p = element.getPresentation();
        Icon icon = p.getIcon(false);
        java.util.regex.Matcher files = java.util.regex.Pattern.compile("[^/\\[\\], ]+\\.(svg|png)").matcher(String.valueOf(icon));
        String iconName = files.results().map(java.util.regex.MatchResult::group).collect(Collectors.joining("+"));
        out.append(indent).append(p.getPresentableText()).append(StringUtil.isEmpty(p.getLocationString()) ? "" : "  " + p.getLocationString())
                .append("  [").append(iconName.isEmpty() ? "-" : iconName).append("]\n");
        for (TreeElement child : element.getChildren()) {
            print(child, indent + "  ", out);
        }
    }

    static int doc(String[] args, PrintStream out) throws Exception {
        PsiFile file = Main.template(args[0]);
        if (args.length > 3 && args[2].equals("--defs")) {
            ProjectSettingsState.getInstance(file.getProject()).setCustomFtlDefinitions(FileUtil.loadYamlDefinitionNodes(new File(args[3])));
        }
        String[] doc = documentation(file, Integer.parseInt(args[1]));
        if (doc == null) {
            out.println("No documentation at offset " + args[1]);
            return 1;
        }
        out.println("Element: " + doc[0] + "\n== Quick navigate info ==\n" + doc[1] + "\n== Documentation ==\n" + doc[2]);
        return 0;
    }

    static int rename(String[] args, PrintStream out) throws Exception {
        try {
            out.print(rename(Main.template(args[0]), Integer.parseInt(args[1]), args[2]));
            return 0;
        } catch (IllegalStateException e) {
            out.println(e.getMessage());
            return 1;
        }
    }

    static int structure(String[] args, PrintStream out) {
        out.print(structure(Main.template(args[0])));
        return 0;
    }
}
