/*
 * Stand-in for the platform's HTML syntax highlighter (and its factory), which no registry serves: colours
 * the HTML stand-in lexer's tokens with the platform's HTML keys (XmlHighlighterColors), telling a tag's
 * name (right after "<" or "</") from its attribute names.
 */
package standin.html;

import com.intellij.lexer.DelegateLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.XmlHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

public class HtmlStandInHighlighter extends SyntaxHighlighterBase {
  public static final class Factory extends SingleLazyInstanceSyntaxHighlighterFactory {
    @NotNull
    @Override
    protected SyntaxHighlighter createHighlighter() {
      return new HtmlStandInHighlighter();
    }
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    return new DelegateLexer(new HtmlStandInLexer()) {
      private IElementType previous;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        previous = null;
        super.start(buffer, startOffset, endOffset, initialState);
      }

      @Override
      public void advance() {
        previous = super.getTokenType();
        super.advance();
      }

      @Override
      public IElementType getTokenType() {
        IElementType type = super.getTokenType();
        boolean tagName = type == XmlTokenType.XML_NAME
            && (previous == XmlTokenType.XML_START_TAG_START || previous == XmlTokenType.XML_END_TAG_START);
        return tagName ? XmlTokenType.XML_TAG_NAME : type;
      }
    };
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType type) {
    if (type == XmlTokenType.XML_TAG_NAME) return pack(XmlHighlighterColors.HTML_TAG, XmlHighlighterColors.HTML_TAG_NAME);
    if (type == XmlTokenType.XML_NAME) return pack(XmlHighlighterColors.HTML_TAG, XmlHighlighterColors.HTML_ATTRIBUTE_NAME);
    if (type == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) return pack(XmlHighlighterColors.HTML_TAG, XmlHighlighterColors.HTML_ATTRIBUTE_VALUE);
    if (type == XmlTokenType.XML_COMMENT_CHARACTERS) return pack(XmlHighlighterColors.HTML_COMMENT);
    // Character entity references such as &amp; are not lexed apart here, so they get HTML_CODE
    // like any text, unlike the platform HTML highlighter, which gives them HTML_ENTITY_REFERENCE.
    if (type == XmlTokenType.XML_DATA_CHARACTERS) return pack(XmlHighlighterColors.HTML_CODE);
    boolean inTag = type == XmlTokenType.XML_START_TAG_START || type == XmlTokenType.XML_END_TAG_START || type == XmlTokenType.XML_TAG_END
        || type == XmlTokenType.XML_EMPTY_ELEMENT_END || type == XmlTokenType.XML_EQ || type == XmlTokenType.XML_TAG_CHARACTERS;
    return pack(inTag ? XmlHighlighterColors.HTML_TAG : null);
  }
}
