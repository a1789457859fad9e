/*
 * Stand-in for the platform's HTML parser definition, which no registry serves; the stand-in IDE
 * registers it for HTMLLanguage.INSTANCE. Lexes with HtmlStandInLexer and parses flat: the file
 * node holds the tokens in order (no tag nesting).
 */
package standin.html;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

public class HtmlStandInParserDefinition implements ParserDefinition {

  public static final IFileElementType HTML_FILE = new IFileElementType("HTML_FILE", HTMLLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new HtmlStandInLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // This parser builds no XmlDocument or XmlTag nodes as the platform HTML parser does, so tag
    // PSI lookups find nothing.
    return new PsiParser() {
      @NotNull
      @Override
      public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
        PsiBuilder.Marker file = builder.mark();
        while (!builder.eof()) builder.advanceLexer();
        file.done(root);
        return builder.getTreeBuilt();
      }
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return HTML_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(XmlTokenType.XML_COMMENT_CHARACTERS);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // HtmlStandInFile extends PsiFileBase and does not implement XmlFile, unlike the platform
    // HtmlFileImpl, so code that casts an HTML file to XmlFile fails here.
    return new HtmlStandInFile(viewProvider);
  }
}
