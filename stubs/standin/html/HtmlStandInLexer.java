/*
 * Stand-in for the platform's HTML lexer, which no registry serves: a small lexer that gives HTML
 * text the XML token types the platform's HTML PSI has (XmlTokenType.XML_START_TAG_START for the
 * '<' of a tag, XML_NAME for tag and attribute names, XML_TAG_END for '>' and so on), so that HTML
 * used as a template data language has real tag tokens.
 */
package standin.html;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HtmlStandInLexer extends LexerBase {
  private static final int TEXT = 0;
  private static final int TAG = 1;        // after "<name" or "</name"
  private static final int TAG_NAME = 2;   // right after "<" or "</"
  private static final int VALUE = 3;      // after '=' in a tag

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myState;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myState = initialState;
    myTokenStart = myTokenEnd = startOffset;
    locate();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    locate();
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private boolean startsWith(int i, String s) {
    if (i + s.length() > myEnd) return false;
    for (int k = 0; k < s.length(); k++) {
      if (myBuffer.charAt(i + k) != s.charAt(k)) return false;
    }
    return true;
  }

  private static boolean isWhite(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':' || c == '.';
  }

  private void token(int end, IElementType type) {
    myTokenEnd = Math.max(end, myTokenStart + 1);
    myTokenType = type;
  }

  private void locate() {
    int p = myTokenStart;
    if (p >= myEnd) {
      myTokenType = null;
      myTokenEnd = p;
      return;
    }
    char c = at(p);
    switch (myState) {
      case TAG_NAME: {
        myState = TAG;
        int k = p;
        while (isNameChar(at(k))) k++;
        if (k > p) {
          token(k, XmlTokenType.XML_NAME);
          return;
        }
        locate();
        return;
      }
      case TAG:
      case VALUE: {
        if (isWhite(c)) {
          int k = p;
          while (isWhite(at(k))) k++;
          token(k, TokenType.WHITE_SPACE);
          return;
        }
        if (c == '>') {
          myState = TEXT;
          token(p + 1, XmlTokenType.XML_TAG_END);
          return;
        }
        if (c == '/' && at(p + 1) == '>') {
          myState = TEXT;
          token(p + 2, XmlTokenType.XML_EMPTY_ELEMENT_END);
          return;
        }
        if (c == '<') {
          myState = TEXT; // unfinished tag
          locate();
          return;
        }
        if (c == '=') {
          myState = VALUE;
          token(p + 1, XmlTokenType.XML_EQ);
          return;
        }
        // A quoted value becomes one XML_ATTRIBUTE_VALUE_TOKEN that includes both quotes, unlike
        // the platform HTML lexer, which emits separate start and end delimiter tokens around the
        // value.
        if (c == '"' || c == '\'') {
          int k = p + 1;
          while (k < myEnd && at(k) != c) k++;
          myState = TAG;
          token(Math.min(k + 1, myEnd), XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN);
          return;
        }
        if (myState == VALUE) {
          int k = p;
          while (k < myEnd && !isWhite(at(k)) && at(k) != '>' && at(k) != '<') k++;
          myState = TAG;
          token(k, XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN);
          return;
        }
        int k = p;
        while (isNameChar(at(k))) k++;
        token(k, k > p ? XmlTokenType.XML_NAME : XmlTokenType.XML_TAG_CHARACTERS);
        return;
      }
      default: {
        // The whole comment from "<!--" to "-->" is one XML_COMMENT_CHARACTERS token, unlike the
        // platform HTML lexer, which emits XML_COMMENT_START and XML_COMMENT_END around the
        // comment text.
        if (startsWith(p, "<!--")) {
          int k = p + 4;
          while (k < myEnd && !startsWith(k, "-->")) k++;
          token(Math.min(k + 3, myEnd), XmlTokenType.XML_COMMENT_CHARACTERS);
          return;
        }
        if (c == '<' && at(p + 1) == '/') {
          myState = TAG_NAME;
          token(p + 2, XmlTokenType.XML_END_TAG_START);
          return;
        }
        // "<!DOCTYPE" is not recognised and falls through to XML_DATA_CHARACTERS, unlike the
        // platform lexer, which gives doctype tokens.
        if (c == '<' && at(p + 1) != '!' && at(p + 1) != '?' && !isWhite(at(p + 1)) && p + 1 < myEnd) {
          myState = TAG_NAME;
          token(p + 1, XmlTokenType.XML_START_TAG_START);
          return;
        }
        if (isWhite(c)) {
          int k = p;
          while (isWhite(at(k))) k++;
          token(k, TokenType.WHITE_SPACE);
          return;
        }
        // Text inside script and style elements is lexed as plain data here, with no embedded
        // JavaScript or CSS as in the platform lexer.
        int k = p + 1;
        while (k < myEnd && at(k) != '<' && !isWhite(at(k))) k++;
        token(k, XmlTokenType.XML_DATA_CHARACTERS);
      }
    }
  }
}
