/*
 * Stand-in for the platform's HTML PSI file (HtmlFileImpl), which no registry serves: an HTML
 * PsiFile whose tree is the flat run of the stand-in lexer's tokens.
 */
package standin.html;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

public class HtmlStandInFile extends PsiFileBase {
  public HtmlStandInFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, HTMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return HtmlFileType.INSTANCE;
  }

  @Override
  public String toString() {
    return "HTML file (stand-in)";
  }
}
