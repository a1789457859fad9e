/*
 * Defines the element-type constants for the Freemarker PSI tree and the factory that turns parsed
 * AST nodes into PSI objects. Composite node types, built with FreemarkerElementType, come first,
 * and token types, built with FreemarkerTokenType, follow. Factory.createElement reads a node's
 * type and compares it by identity against the composite constants. It returns the matching Impl
 * wrapper around that node. The constants are shared static instances, so any code that creates
 * nodes must use these same objects for the identity checks to match. Any type without a branch,
 * including every token type declared here, raises an AssertionError.
 */
package com.melrora.language.freemarker.psi;

import com.melrora.language.freemarker.editor.FreemarkerElementType;
import com.melrora.language.freemarker.psi.impl.FreemarkerAttrListImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerAttributeNameImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerCloseTagImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerCommentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerEndCommentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerEndDirectiveDefaultImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerEndInlineExprTagImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerEndUserDirImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerExprImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerFuncNameImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlCloseImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlCommentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlContentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlInnerImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlInterruptedImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlOpenClosedImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlOpenTagImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlTagElementImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlTagImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerHtmlWithContentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerInlineContentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerInlineExpressionImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerOpenTagImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartCommentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartDirectiveAssignImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartDirectiveDefaultImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartDirectiveImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartDirectiveSimpleImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartInlineExprTagImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartUserDirDefaultImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerStartUserDirImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerTagContentImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerTagNameAssignImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerTagNameDefaultImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerTagNameImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerTagNameSimpleImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerUserDirNameImpl;
import com.melrora.language.freemarker.psi.impl.FreemarkerUserTagContentImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Fields of an interface are implicitly public static final, so each constant below is created
 * once when the interface is initialized and then shared by every user.
 */
public interface FreemarkerTypes {

  /**
   * There are 39 composite node types, listed alphabetically, and each has a matching branch in
   * Factory.createElement; a newly added one needs a branch there too, or the factory throws for
   * it.
   */
  IElementType ATTRIBUTE_NAME = new FreemarkerElementType("ATTRIBUTE_NAME");
  IElementType ATTR_LIST = new FreemarkerElementType("ATTR_LIST");
  IElementType CLOSE_TAG = new FreemarkerElementType("CLOSE_TAG");
  IElementType COMMENT = new FreemarkerElementType("COMMENT");
  IElementType END_COMMENT = new FreemarkerElementType("END_COMMENT");
  IElementType END_DIRECTIVE_DEFAULT = new FreemarkerElementType("END_DIRECTIVE_DEFAULT");
  IElementType END_INLINE_EXPR_TAG = new FreemarkerElementType("END_INLINE_EXPR_TAG");
  IElementType END_USER_DIR = new FreemarkerElementType("END_USER_DIR");
  IElementType EXPR = new FreemarkerElementType("EXPR");
  IElementType FUNC_NAME = new FreemarkerElementType("FUNC_NAME");
  IElementType HTML = new FreemarkerElementType("HTML");
  IElementType HTML_CLOSE = new FreemarkerElementType("HTML_CLOSE");
  IElementType HTML_COMMENT = new FreemarkerElementType("HTML_COMMENT");
  IElementType HTML_CONTENT = new FreemarkerElementType("HTML_CONTENT");
  IElementType HTML_INNER = new FreemarkerElementType("HTML_INNER");
  IElementType HTML_INTERRUPTED = new FreemarkerElementType("HTML_INTERRUPTED");
  IElementType HTML_OPEN_CLOSED = new FreemarkerElementType("HTML_OPEN_CLOSED");
  IElementType HTML_OPEN_TAG = new FreemarkerElementType("HTML_OPEN_TAG");
  IElementType HTML_TAG = new FreemarkerElementType("HTML_TAG");
  IElementType HTML_TAG_ELEMENT = new FreemarkerElementType("HTML_TAG_ELEMENT");
  IElementType HTML_WITH_CONTENT = new FreemarkerElementType("HTML_WITH_CONTENT");
  IElementType INLINE_CONTENT = new FreemarkerElementType("INLINE_CONTENT");
  IElementType INLINE_EXPRESSION = new FreemarkerElementType("INLINE_EXPRESSION");
  IElementType OPEN_TAG = new FreemarkerElementType("OPEN_TAG");
  IElementType START_COMMENT = new FreemarkerElementType("START_COMMENT");
  /**
   * START_DIRECTIVE has ASSIGN, DEFAULT and SIMPLE variants, each a separate constant with its own
   * Impl class; TAG_NAME below follows the same split.
   */
  IElementType START_DIRECTIVE = new FreemarkerElementType("START_DIRECTIVE");
  IElementType START_DIRECTIVE_ASSIGN = new FreemarkerElementType("START_DIRECTIVE_ASSIGN");
  IElementType START_DIRECTIVE_DEFAULT = new FreemarkerElementType("START_DIRECTIVE_DEFAULT");
  IElementType START_DIRECTIVE_SIMPLE = new FreemarkerElementType("START_DIRECTIVE_SIMPLE");
  IElementType START_INLINE_EXPR_TAG = new FreemarkerElementType("START_INLINE_EXPR_TAG");
  IElementType START_USER_DIR = new FreemarkerElementType("START_USER_DIR");
  IElementType START_USER_DIR_DEFAULT = new FreemarkerElementType("START_USER_DIR_DEFAULT");
  IElementType TAG_CONTENT = new FreemarkerElementType("TAG_CONTENT");
  IElementType TAG_NAME = new FreemarkerElementType("TAG_NAME");
  IElementType TAG_NAME_ASSIGN = new FreemarkerElementType("TAG_NAME_ASSIGN");
  IElementType TAG_NAME_DEFAULT = new FreemarkerElementType("TAG_NAME_DEFAULT");
  IElementType TAG_NAME_SIMPLE = new FreemarkerElementType("TAG_NAME_SIMPLE");
  IElementType USER_DIR_NAME = new FreemarkerElementType("USER_DIR_NAME");
  IElementType USER_TAG_CONTENT = new FreemarkerElementType("USER_TAG_CONTENT");

  /**
   * There are 41 token types, made with FreemarkerTokenType rather than FreemarkerElementType; the
   * factory has no branch for any of them, so passing a node of one of these types to
   * createElement ends in the AssertionError.
   */
  IElementType ATTRIBUTE_NAME_TAG = new FreemarkerTokenType("ATTRIBUTE_NAME_TAG");
  IElementType COMMENT_CONTENT = new FreemarkerTokenType("COMMENT_CONTENT");
  IElementType DIRECTIVE_TAG_DECISION = new FreemarkerTokenType("DIRECTIVE_TAG_DECISION");
  IElementType DQS_CONTENT = new FreemarkerTokenType("DQS_CONTENT");
  /**
   * For delimiter tokens like this one, the string passed is the delimiter text itself, such as
   * -->, instead of the constant's name as used elsewhere; the factory matches by object identity,
   * so this string does not affect matching there.
   */
  IElementType END_COMMENT_TAG = new FreemarkerTokenType("-->");
  IElementType END_DIRECTIVE_TAG = new FreemarkerTokenType("</#");
  IElementType END_DIRECTIVE_TAG_ASSIGN = new FreemarkerTokenType("END_DIRECTIVE_TAG_ASSIGN");
  IElementType END_USER_DIR_TAG = new FreemarkerTokenType("</@");
  IElementType EQUATION = new FreemarkerTokenType("EQUATION");
  IElementType EXPR_DOUBLE_STR_START = new FreemarkerTokenType("EXPR_DOUBLE_STR_START");
  /**
   * The six EXPR_EXIT_ tokens differ only by a GT or DIV_GT part and a DIR, HTML or UDIR suffix;
   * each is a distinct object, so code that must treat them alike has to test all six.
   */
  IElementType EXPR_EXIT_DIV_GT_DIR = new FreemarkerTokenType("EXPR_EXIT_DIV_GT_DIR");
  IElementType EXPR_EXIT_DIV_GT_HTML = new FreemarkerTokenType("EXPR_EXIT_DIV_GT_HTML");
  IElementType EXPR_EXIT_DIV_GT_UDIR = new FreemarkerTokenType("EXPR_EXIT_DIV_GT_UDIR");
  IElementType EXPR_EXIT_GT_DIR = new FreemarkerTokenType("EXPR_EXIT_GT_DIR");
  IElementType EXPR_EXIT_GT_HTML = new FreemarkerTokenType("EXPR_EXIT_GT_HTML");
  IElementType EXPR_EXIT_GT_UDIR = new FreemarkerTokenType("EXPR_EXIT_GT_UDIR");
  IElementType EXPR_EXIT_R_BRACE = new FreemarkerTokenType("EXPR_EXIT_R_BRACE");
  IElementType EXPR_FALSE = new FreemarkerTokenType("EXPR_FALSE");
  IElementType EXPR_QUESTION = new FreemarkerTokenType("EXPR_QUESTION");
  IElementType EXPR_SINGLE_STR_START = new FreemarkerTokenType("EXPR_SINGLE_STR_START");
  IElementType EXPR_TRUE = new FreemarkerTokenType("EXPR_TRUE");
  IElementType FUNC_CONTENT = new FreemarkerTokenType("FUNC_CONTENT");
  IElementType FUNC_NAME_TAG = new FreemarkerTokenType("FUNC_NAME_TAG");
  IElementType HTML_COMMENT_CONTENT = new FreemarkerTokenType("HTML_COMMENT_CONTENT");
  /**
   * HTML_TAG_NAME is a token type, unlike TAG_NAME above, which is a composite type with its own
   * Impl class, so the factory never wraps it.
   */
  IElementType HTML_TAG_NAME = new FreemarkerTokenType("HTML_TAG_NAME");
  IElementType INLINE_CONTENT_TAG = new FreemarkerTokenType("INLINE_CONTENT_TAG");
  IElementType INLINE_FUNCTION = new FreemarkerTokenType("INLINE_FUNCTION");
  IElementType JAVASCRIPT = new FreemarkerTokenType("JAVASCRIPT");
  IElementType NUMBER = new FreemarkerTokenType("NUMBER");
  IElementType SQS_CONTENT = new FreemarkerTokenType("SQS_CONTENT");
  /**
   * START_COMMENT_TAG (<#--) pairs with END_COMMENT_TAG (-->) above, and START_DIRECTIVE_TAG (<#)
   * and START_USER_DIR_TAG (<@) pair with END_DIRECTIVE_TAG (</#) and END_USER_DIR_TAG (</@).
   */
  IElementType START_COMMENT_TAG = new FreemarkerTokenType("<#--");
  IElementType START_DIRECTIVE_TAG = new FreemarkerTokenType("<#");
  IElementType START_INLINE_EXPR = new FreemarkerTokenType("${");
  IElementType START_USER_DIR_TAG = new FreemarkerTokenType("<@");
  IElementType TAG_ATTRIBUTE = new FreemarkerTokenType("TAG_ATTRIBUTE");
  IElementType TAG_ATTRIBUTE_VALUE = new FreemarkerTokenType("TAG_ATTRIBUTE_VALUE");
  IElementType TAG_CLOSE_START = new FreemarkerTokenType("TAG_CLOSE_START");
  IElementType TAG_OPEN_CONTENT = new FreemarkerTokenType("TAG_OPEN_CONTENT");
  IElementType TAG_OPEN_START = new FreemarkerTokenType("TAG_OPEN_START");
  IElementType TEXT = new FreemarkerTokenType("TEXT");
  IElementType USER_DIR_NAME_TAG = new FreemarkerTokenType("USER_DIR_NAME_TAG");

  /**
   * Being nested in an interface, this class is implicitly public static and is reached as
   * FreemarkerTypes.Factory without any instance.
   */
  class Factory {
    /**
     * Each call returns a new Impl object that wraps the given node, so two calls for the same
     * node give two distinct objects.
     */
    public static PsiElement createElement(ASTNode node) {
      // The type is read once and then compared with == against each constant; identity comparison
      // works because every constant is a single shared instance.
      IElementType type = node.getElementType();
      // Branches follow the constant order above and are mutually exclusive, since no two
      // constants are the same object, so reordering them changes only how many comparisons run,
      // up to 39 before the throw.
      if (type == ATTRIBUTE_NAME) {
        return new FreemarkerAttributeNameImpl(node);
      }
      else if (type == ATTR_LIST) {
        return new FreemarkerAttrListImpl(node);
      }
      else if (type == CLOSE_TAG) {
        return new FreemarkerCloseTagImpl(node);
      }
      else if (type == COMMENT) {
        return new FreemarkerCommentImpl(node);
      }
      else if (type == END_COMMENT) {
        return new FreemarkerEndCommentImpl(node);
      }
      else if (type == END_DIRECTIVE_DEFAULT) {
        return new FreemarkerEndDirectiveDefaultImpl(node);
      }
      else if (type == END_INLINE_EXPR_TAG) {
        return new FreemarkerEndInlineExprTagImpl(node);
      }
      else if (type == END_USER_DIR) {
        return new FreemarkerEndUserDirImpl(node);
      }
      else if (type == EXPR) {
        return new FreemarkerExprImpl(node);
      }
      else if (type == FUNC_NAME) {
        return new FreemarkerFuncNameImpl(node);
      }
      else if (type == HTML) {
        return new FreemarkerHtmlImpl(node);
      }
      else if (type == HTML_CLOSE) {
        return new FreemarkerHtmlCloseImpl(node);
      }
      else if (type == HTML_COMMENT) {
        return new FreemarkerHtmlCommentImpl(node);
      }
      else if (type == HTML_CONTENT) {
        return new FreemarkerHtmlContentImpl(node);
      }
      else if (type == HTML_INNER) {
        return new FreemarkerHtmlInnerImpl(node);
      }
      else if (type == HTML_INTERRUPTED) {
        return new FreemarkerHtmlInterruptedImpl(node);
      }
      else if (type == HTML_OPEN_CLOSED) {
        return new FreemarkerHtmlOpenClosedImpl(node);
      }
      else if (type == HTML_OPEN_TAG) {
        // HTML_OPEN_TAG and OPEN_TAG are separate types with separate Impl classes, so a check for
        // one never matches a node of the other.
        return new FreemarkerHtmlOpenTagImpl(node);
      }
      else if (type == HTML_TAG) {
        return new FreemarkerHtmlTagImpl(node);
      }
      else if (type == HTML_TAG_ELEMENT) {
        return new FreemarkerHtmlTagElementImpl(node);
      }
      else if (type == HTML_WITH_CONTENT) {
        return new FreemarkerHtmlWithContentImpl(node);
      }
      else if (type == INLINE_CONTENT) {
        return new FreemarkerInlineContentImpl(node);
      }
      else if (type == INLINE_EXPRESSION) {
        return new FreemarkerInlineExpressionImpl(node);
      }
      else if (type == OPEN_TAG) {
        return new FreemarkerOpenTagImpl(node);
      }
      else if (type == START_COMMENT) {
        return new FreemarkerStartCommentImpl(node);
      }
      else if (type == START_DIRECTIVE) {
        // START_DIRECTIVE and its three variants map to four different Impl classes; a node typed
        // START_DIRECTIVE_SIMPLE, for example, gets FreemarkerStartDirectiveSimpleImpl, never
        // FreemarkerStartDirectiveImpl.
        return new FreemarkerStartDirectiveImpl(node);
      }
      else if (type == START_DIRECTIVE_ASSIGN) {
        return new FreemarkerStartDirectiveAssignImpl(node);
      }
      else if (type == START_DIRECTIVE_DEFAULT) {
        return new FreemarkerStartDirectiveDefaultImpl(node);
      }
      else if (type == START_DIRECTIVE_SIMPLE) {
        return new FreemarkerStartDirectiveSimpleImpl(node);
      }
      else if (type == START_INLINE_EXPR_TAG) {
        return new FreemarkerStartInlineExprTagImpl(node);
      }
      else if (type == START_USER_DIR) {
        return new FreemarkerStartUserDirImpl(node);
      }
      else if (type == START_USER_DIR_DEFAULT) {
        return new FreemarkerStartUserDirDefaultImpl(node);
      }
      else if (type == TAG_CONTENT) {
        return new FreemarkerTagContentImpl(node);
      }
      else if (type == TAG_NAME) {
        return new FreemarkerTagNameImpl(node);
      }
      else if (type == TAG_NAME_ASSIGN) {
        return new FreemarkerTagNameAssignImpl(node);
      }
      else if (type == TAG_NAME_DEFAULT) {
        return new FreemarkerTagNameDefaultImpl(node);
      }
      else if (type == TAG_NAME_SIMPLE) {
        return new FreemarkerTagNameSimpleImpl(node);
      }
      else if (type == USER_DIR_NAME) {
        return new FreemarkerUserDirNameImpl(node);
      }
      else if (type == USER_TAG_CONTENT) {
        // This is the last branch, so reaching the throw below means none of the 39 composite
        // types matched.
        return new FreemarkerUserTagContentImpl(node);
      }
      // Thrown for any other type, for example a node typed TEXT or NUMBER; the message appends
      // the type's string form to identify it.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
