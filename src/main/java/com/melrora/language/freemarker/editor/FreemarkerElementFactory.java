package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.file.FreemarkerFile;
import com.melrora.language.freemarker.file.FreemarkerFileType;
import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDir;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;

import org.jetbrains.annotations.NotNull;

/**
 * Makes PSI elements from text
 *
 * The text is parsed into a dummy file and the wanted element is taken from it.
 *
 */
public class FreemarkerElementFactory
{

  /**
   * createFile() "parses the contents" of the file
   *
   * If you create a virtual file (dummy) but don't "parse" it,
   * then any element you get from the file will have the same text up but the underlying structure/types will be wrong/invalid
   *
   */

  // creates a userdir (from a given sample pass in)
  public static FreemarkerStartUserDir createUserDir(Project project, String text){
    final FreemarkerFile file = createFile (project, text);
    // The text must begin with a user directive, because the first child of the parsed file is
    // cast without a check. Any other leading element makes this cast throw.
    return ((FreemarkerOpenTag) file.getFirstChild ()).getStartUserDir ();
  }

  // creating a temp / in-memory file in the IDE then "pulling" the extracted user dir, or other element, from the file
  public static FreemarkerFile createFile(Project project, String text){
    // just need a name for the file
    String name = "dummy.ftl";
    // The file type is passed explicitly, so the parser is chosen by it and not by the name. The
    // name only has to be a valid file name.
    return (FreemarkerFile) PsiFileFactory.getInstance (project).createFileFromText (name, FreemarkerFileType.INSTANCE, text);
  }

  /**
   * Parses the given text and returns the first Freemarker file found by the SyntaxTraverser API.
   */
  public static PsiElement createFileElementFromText(@NotNull Project project, @NotNull String text) {
    // The file is the traversal root and is itself a FreemarkerFile, so the root is the first
    // match.
    return SyntaxTraverser.psiTraverser(createFile(project, text)).filter(FreemarkerFile.class).first();
  }

}
