/*
 * Builds a syntax tree for FreeMarker templates from the token stream in a PsiBuilder, using
 * recursive descent. parse calls parseLight, which wraps the whole run in one outer section and
 * hands control to root; root then loops over element until no element matches. Every rule takes
 * the shared builder b and a nesting level l, passes l + 1 to each rule it calls, and starts by
 * calling recursion_guard_. Choices are tried in the order written and the first one that returns
 * true wins, so reordering a choice changes the tree. Rules marked pin = 1 report success once
 * their first part has matched, and the *_recover predicates given to exit_section_ name the input
 * that ends a list or element.
 */
package com.melrora.language.freemarker.psi;

import com.melrora.language.freemarker.parser.FreemarkerParserUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import static com.melrora.language.freemarker.parser.FreemarkerParserUtil.*;
import static com.melrora.language.freemarker.psi.FreemarkerTypes.*;

/**
 * Implements both PsiParser and LightPsiParser, so a caller can either get a built ASTNode from
 * parse or only fill the builder through parseLight. The class has no fields, so all parsing state
 * lives in the PsiBuilder passed in.
 */
public class FreemarkerParser implements PsiParser, LightPsiParser {

  /**
   * parseLight must run before getTreeBuilt, because parseLight is what drives every rule over the
   * builder. The root element type t is passed through unchanged.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // b is replaced by the adapted builder. Every later call in this method uses that returned
    // value, not the builder the caller passed in.
    b = FreemarkerParserUtil.adapt_builder_(t, b, this, null);
    // Opens the outermost section at level 0 with the _COLLAPSE_ flag. Its marker m is closed by
    // the exit_section_ call below, with t as the element type.
    PsiBuilder.Marker m = FreemarkerParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // r records whether root matched. root delegates to elements, whose loop always returns true,
    // so r is false only when a recursion guard refuses.
    r = parse_root_(t, b);
    // Closes the outer marker m as type t, passing r, true and TRUE_CONDITION. This is the only
    // place the root type t is applied.
    FreemarkerParserUtil.exit_section_(b, 0, m, t, r, true, FreemarkerParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    // Starts the rule chain at level 0; the static overload adds 1 before calling root.
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    // root has no recursion guard of its own and passes l + 1 again, so the first guard check, in
    // elements, runs at level 2.
    return root(b, l + 1);
  }

  /* ********************************************************** */
  // ATTRIBUTE_NAME_TAG
  public static boolean ATTRIBUTE_NAME(PsiBuilder b, int l) {
    // Every rule begins with this guard on level l. When the guard refuses, the rule returns false
    // at once and makes no further calls.
    if (!recursion_guard_(b, l, "ATTRIBUTE_NAME")) return false;
    // The token pre-check returns false before any marker is opened, so a failed probe from expr
    // costs no section work.
    if (!nextTokenIs(b, ATTRIBUTE_NAME_TAG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Wraps the single token in an ATTRIBUTE_NAME node.
    r = consumeToken(b, ATTRIBUTE_NAME_TAG);
    // exit_section_ receives r together with the ATTRIBUTE_NAME type, so the node type is tied to
    // whether consumeToken succeeded.
    exit_section_(b, m, ATTRIBUTE_NAME, r);
    return r;
  }

  /* ********************************************************** */
  // expr*
  public static boolean ATTR_LIST(PsiBuilder b, int l) {
    // Collects any number of expr items under one ATTR_LIST node. It returns true even when no
    // item matched, which is why the ATTR_LIST? wrappers in the directive rules never fail.
    if (!recursion_guard_(b, l, "ATTR_LIST")) return false;
    // The section is typed ATTR_LIST and named "<attr list>", and it is opened before the loop so
    // the node covers every item.
    Marker m = enter_section_(b, l, _NONE_, ATTR_LIST, "<attr list>");
    int c;
    while (true) {
      // c holds the position before each attempt and is handed to the guard; a false answer from
      // the guard ends the loop. Otherwise the loop ends at the first expr that fails.
      c = current_position_(b);
      if (!ATTR_LIST_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "ATTR_LIST", c)) break;
    }
    // The section is closed with true no matter how many items matched, and with no recovery
    // predicate, unlike HTML_CONTENT and TAG_CONTENT.
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // expr
  private static boolean ATTR_LIST_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ATTR_LIST_0")) return false;
    boolean r;
    // The inner marker is closed with null as its type, so this wrapper adds no node type of its
    // own around expr's EXPR node.
    PsiBuilder.Marker m = enter_section_(b);
    r = expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // END_DIRECTIVE_DEFAULT | END_USER_DIR
  public static boolean CLOSE_TAG(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "CLOSE_TAG")) return false;
    // The pre-check lists the first token of each alternative, END_DIRECTIVE_TAG and
    // END_USER_DIR_TAG, and names the frame "<close tag>".
    if (!nextTokenIs(b, "<close tag>", END_DIRECTIVE_TAG, END_USER_DIR_TAG)) return false;
    Marker m = enter_section_(b, l, _NONE_, CLOSE_TAG, "<close tag>");
    boolean r;
    // END_DIRECTIVE_DEFAULT is pinned on its first token, so once it sees END_DIRECTIVE_TAG it
    // returns true even if the rest is malformed. END_USER_DIR is therefore tried only when
    // END_DIRECTIVE_TAG is not next.
    r = END_DIRECTIVE_DEFAULT(b, l + 1);
    if (!r) r = END_USER_DIR(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // START_COMMENT COMMENT_CONTENT* END_COMMENT | HTML_COMMENT
  public static boolean COMMENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "COMMENT")) return false;
    // Both comment forms are checked up front by their first tokens: HTML_COMMENT_CONTENT or
    // START_COMMENT_TAG.
    if (!nextTokenIs(b, "<comment>", HTML_COMMENT_CONTENT, START_COMMENT_TAG)) return false;
    Marker m = enter_section_(b, l, _NONE_, COMMENT, "<comment>");
    boolean r;
    // The delimited template comment is tried first. A single HTML_COMMENT_CONTENT token is the
    // fallback and forms a whole comment by itself.
    r = COMMENT_0(b, l + 1);
    if (!r) r = HTML_COMMENT(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // START_COMMENT COMMENT_CONTENT* END_COMMENT
  private static boolean COMMENT_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "COMMENT_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The three parts must match in sequence and nothing is pinned. A START_COMMENT with no
    // matching END_COMMENT makes this return false, and COMMENT then tries HTML_COMMENT.
    r = START_COMMENT(b, l + 1);
    r = r && COMMENT_0_1(b, l + 1);
    r = r && END_COMMENT(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMENT_CONTENT*
  private static boolean COMMENT_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "COMMENT_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Consumes raw COMMENT_CONTENT tokens one by one without wrapping each in a node. Zero
      // tokens is allowed, so START_COMMENT followed directly by END_COMMENT still matches.
      if (!consumeToken(b, COMMENT_CONTENT)) break;
      if (!empty_element_parsed_guard_(b, "COMMENT_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // END_COMMENT_TAG
  public static boolean END_COMMENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "END_COMMENT")) return false;
    // Returns false without a marker unless END_COMMENT_TAG is next; otherwise that one token
    // becomes an END_COMMENT node.
    if (!nextTokenIs(b, END_COMMENT_TAG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, END_COMMENT_TAG);
    exit_section_(b, m, END_COMMENT, r);
    return r;
  }

  /* ********************************************************** */
  // END_DIRECTIVE_TAG TAG_NAME EXPR_EXIT_GT_DIR
  public static boolean END_DIRECTIVE_DEFAULT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "END_DIRECTIVE_DEFAULT")) return false;
    if (!nextTokenIs(b, END_DIRECTIVE_TAG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, END_DIRECTIVE_DEFAULT, null);
    // The first token decides the rule. If END_DIRECTIVE_TAG cannot be consumed, p stays false and
    // the method returns false.
    r = consumeToken(b, END_DIRECTIVE_TAG);
    // Once END_DIRECTIVE_TAG is consumed the rule is committed: p stays true, and the method
    // returns true even if the name or the closing token is missing.
    p = r; // pin = 1
    // report_error_ receives the result of TAG_NAME. r becomes false if either the start token or
    // the name failed.
    r = r && report_error_(b, TAG_NAME(b, l + 1));
    // EXPR_EXIT_GT_DIR is still attempted whenever p is true, even after a failed name, and r is
    // placed last so the consume always runs. Example: for an end tag with no name, TAG_NAME
    // fails, r ends false, p is true, and the method still returns true.
    r = p && consumeToken(b, EXPR_EXIT_GT_DIR) && r;
    // exit_section_ gets both r and p, so it can tell a complete match from a pinned partial one.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EXPR_EXIT_R_BRACE
  public static boolean END_INLINE_EXPR_TAG(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "END_INLINE_EXPR_TAG")) return false;
    // Accepts only EXPR_EXIT_R_BRACE and types it END_INLINE_EXPR_TAG. inlineExpression needs this
    // rule to succeed.
    if (!nextTokenIs(b, EXPR_EXIT_R_BRACE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, EXPR_EXIT_R_BRACE);
    exit_section_(b, m, END_INLINE_EXPR_TAG, r);
    return r;
  }

  /* ********************************************************** */
  // END_USER_DIR_TAG USER_DIR_NAME? EXPR_EXIT_GT_UDIR
  public static boolean END_USER_DIR(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "END_USER_DIR")) return false;
    if (!nextTokenIs(b, END_USER_DIR_TAG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Unlike END_DIRECTIVE_DEFAULT this rule has no pin. All parts are chained with &&, so any
    // missing part makes the whole rule return false.
    r = consumeToken(b, END_USER_DIR_TAG);
    r = r && END_USER_DIR_1(b, l + 1);
    // A missing EXPR_EXIT_GT_UDIR gives a plain false here. CLOSE_TAG and
    // START_USER_DIR_DEFAULT_2_0 see that failure directly.
    r = r && consumeToken(b, EXPR_EXIT_GT_UDIR);
    exit_section_(b, m, END_USER_DIR, r);
    return r;
  }

  // USER_DIR_NAME?
  private static boolean END_USER_DIR_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "END_USER_DIR_1")) return false;
    // The result of USER_DIR_NAME is ignored and true is returned, so a closing user directive
    // matches with or without a name.
    USER_DIR_NAME(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FUNC_NAME_TAG
  public static boolean FUNC_NAME(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "FUNC_NAME")) return false;
    // Turns a single FUNC_NAME_TAG into a FUNC_NAME node, and only when that token is next.
    if (!nextTokenIs(b, FUNC_NAME_TAG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, FUNC_NAME_TAG);
    exit_section_(b, m, FUNC_NAME, r);
    return r;
  }

  /* ********************************************************** */
  // <<isPairTag 1>> HTML_WITH_CONTENT | HTML_OPEN_CLOSED | HTML_OPEN_TAG | HTML_CLOSE | HTML_INTERRUPTED
  public static boolean HTML(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML")) return false;
    // The five forms are tried in order and the first that returns true is wrapped in an HTML
    // node. HTML_OPEN_CLOSED accepts both exits, including EXPR_EXIT_GT_HTML, so HTML_OPEN_TAG is
    // reached here only when HTML_OPEN_CLOSED returned false.
    Marker m = enter_section_(b, l, _NONE_, HTML, "<html>");
    boolean r;
    r = HTML_0(b, l + 1);
    if (!r) r = HTML_OPEN_CLOSED(b, l + 1);
    if (!r) r = HTML_OPEN_TAG(b, l + 1);
    if (!r) r = HTML_CLOSE(b, l + 1);
    // HTML_INTERRUPTED comes last and accepts a lone TAG_OPEN_START or TAG_CLOSE_START. A start
    // token that none of the fuller forms could complete still yields an HTML node.
    if (!r) r = HTML_INTERRUPTED(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isPairTag 1>> HTML_WITH_CONTENT
  private static boolean HTML_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // isPairTag is called with the level and the argument 1 and acts as a gate: HTML_WITH_CONTENT
    // is attempted only when it returns true.
    r = isPairTag(b, l + 1, 1);
    r = r && HTML_WITH_CONTENT(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TAG_CLOSE_START HTML_TAG EXPR_EXIT_GT_HTML
  public static boolean HTML_CLOSE(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_CLOSE")) return false;
    if (!nextTokenIs(b, TAG_CLOSE_START)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HTML_CLOSE, null);
    // The pin covers the pair TAG_CLOSE_START HTML_TAG as one unit, because HTML_CLOSE_0 must
    // match both before p is set.
    r = HTML_CLOSE_0(b, l + 1);
    // After both parts match, a missing EXPR_EXIT_GT_HTML still lets the rule return true.
    // Example: TAG_CLOSE_START, then HTML_TAG_NAME, then a TEXT token gives r false, p true, and a
    // result of true.
    p = r; // pin = 1
    r = r && consumeToken(b, EXPR_EXIT_GT_HTML);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TAG_CLOSE_START HTML_TAG
  private static boolean HTML_CLOSE_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_CLOSE_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Both tokens must match for the pin in HTML_CLOSE to take effect. A TAG_CLOSE_START not
    // followed by HTML_TAG_NAME makes this return false, and HTML then falls through to
    // HTML_INTERRUPTED.
    r = consumeToken(b, TAG_CLOSE_START);
    r = r && HTML_TAG(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HTML_COMMENT_CONTENT
  public static boolean HTML_COMMENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_COMMENT")) return false;
    // A single HTML_COMMENT_CONTENT token becomes the HTML_COMMENT node; COMMENT uses this as its
    // second choice.
    if (!nextTokenIs(b, HTML_COMMENT_CONTENT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HTML_COMMENT_CONTENT);
    exit_section_(b, m, HTML_COMMENT, r);
    return r;
  }

  /* ********************************************************** */
  // HTML_INNER*
  public static boolean HTML_CONTENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_CONTENT")) return false;
    // Any number of HTML_INNER items, including none, form one HTML_CONTENT node. The method
    // always returns true once the guard admits it.
    Marker m = enter_section_(b, l, _NONE_, HTML_CONTENT, "<html content>");
    int c;
    while (true) {
      c = current_position_(b);
      if (!HTML_INNER(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "HTML_CONTENT", c)) break;
    }
    // html_tag_content_recover is handed to exit_section_ as the recovery predicate. It holds
    // while the next input does not parse as HTML_CLOSE, so the closing tag is where this content
    // stops.
    exit_section_(b, l, m, true, false, FreemarkerParser::html_tag_content_recover);
    return true;
  }

  /* ********************************************************** */
  // OPEN_TAG | inlineExpression | END_DIRECTIVE_TAG_ASSIGN |COMMENT | DQS_CONTENT | SQS_CONTENT| JAVASCRIPT | TAG_ATTRIBUTE | <<isPairTag 1>> HTML_WITH_CONTENT | HTML_OPEN_CLOSED | HTML_OPEN_TAG | TAG_ATTRIBUTE_VALUE | TAG_OPEN_CONTENT | TEXT | expr
  public static boolean HTML_INNER(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_INNER")) return false;
    Marker m = enter_section_(b, l, _NONE_, HTML_INNER, "<html inner>");
    boolean r;
    // Choices are tried in order, so directive starts and inline-expression starts win over plain
    // tokens. HTML_CLOSE and HTML_INTERRUPTED are not among the choices, so a TAG_CLOSE_START
    // makes HTML_INNER fail and ends the HTML_CONTENT loop.
    r = OPEN_TAG(b, l + 1);
    if (!r) r = inlineExpression(b, l + 1);
    if (!r) r = consumeToken(b, END_DIRECTIVE_TAG_ASSIGN);
    if (!r) r = COMMENT(b, l + 1);
    if (!r) r = consumeToken(b, DQS_CONTENT);
    if (!r) r = consumeToken(b, SQS_CONTENT);
    if (!r) r = consumeToken(b, JAVASCRIPT);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE);
    // The paired form with content is tried before HTML_OPEN_CLOSED and HTML_OPEN_TAG, so nesting
    // is tried first whenever isPairTag allows it.
    if (!r) r = HTML_INNER_8(b, l + 1);
    if (!r) r = HTML_OPEN_CLOSED(b, l + 1);
    if (!r) r = HTML_OPEN_TAG(b, l + 1);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE_VALUE);
    if (!r) r = consumeToken(b, TAG_OPEN_CONTENT);
    if (!r) r = consumeToken(b, TEXT);
    // expr comes last even though it also accepts COMMENT and inlineExpression. Those are already
    // tried earlier in this chain, so here expr adds only its remaining alternatives.
    if (!r) r = expr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isPairTag 1>> HTML_WITH_CONTENT
  private static boolean HTML_INNER_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_INNER_8")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Same gated pair as HTML_0, kept separate so HTML_INNER can nest elements that have content
    // inside HTML_CONTENT.
    r = isPairTag(b, l + 1, 1);
    r = r && HTML_WITH_CONTENT(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TAG_OPEN_START | TAG_CLOSE_START
  public static boolean HTML_INTERRUPTED(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_INTERRUPTED")) return false;
    // The pre-check accepts either start token and names the frame "<html interrupted>". The
    // section is typed HTML_INTERRUPTED.
    if (!nextTokenIs(b, "<html interrupted>", TAG_CLOSE_START, TAG_OPEN_START)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HTML_INTERRUPTED, "<html interrupted>");
    // Only one token is consumed. TAG_OPEN_START is tried before TAG_CLOSE_START, but at most one
    // of them can be next.
    r = consumeToken(b, TAG_OPEN_START);
    if (!r) r = consumeToken(b, TAG_CLOSE_START);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TAG_OPEN_START HTML_TAG HTML_TAG_ELEMENT (EXPR_EXIT_GT_HTML|EXPR_EXIT_DIV_GT_HTML)
  public static boolean HTML_OPEN_CLOSED(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_OPEN_CLOSED")) return false;
    if (!nextTokenIs(b, TAG_OPEN_START)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Nothing is pinned: all four parts must match, or the rule returns false. HTML_TAG_ELEMENT
    // always returns true, so the result rests on the tag name and the final exit token.
    r = consumeToken(b, TAG_OPEN_START);
    r = r && HTML_TAG(b, l + 1);
    r = r && HTML_TAG_ELEMENT(b, l + 1);
    r = r && HTML_OPEN_CLOSED_3(b, l + 1);
    exit_section_(b, m, HTML_OPEN_CLOSED, r);
    return r;
  }

  // EXPR_EXIT_GT_HTML|EXPR_EXIT_DIV_GT_HTML
  private static boolean HTML_OPEN_CLOSED_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_OPEN_CLOSED_3")) return false;
    boolean r;
    // Either exit token ends the tag, so this rule matches a tag ended by EXPR_EXIT_GT_HTML as
    // well as one ended by EXPR_EXIT_DIV_GT_HTML.
    r = consumeToken(b, EXPR_EXIT_GT_HTML);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_HTML);
    return r;
  }

  /* ********************************************************** */
  // TAG_OPEN_START HTML_TAG HTML_TAG_ELEMENT EXPR_EXIT_GT_HTML
  public static boolean HTML_OPEN_TAG(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_OPEN_TAG")) return false;
    if (!nextTokenIs(b, TAG_OPEN_START)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HTML_OPEN_TAG, null);
    r = HTML_OPEN_TAG_0(b, l + 1);
    // Pinned on the tag start plus name. Once both match, a missing element list or a missing
    // EXPR_EXIT_GT_HTML still returns true, so HTML_WITH_CONTENT goes on to parse content even
    // after an unfinished start tag.
    p = r; // pin = 1
    r = r && report_error_(b, HTML_TAG_ELEMENT(b, l + 1));
    // The final token is tried even after report_error_ has recorded a problem, and r is placed
    // last so the consume is not skipped.
    r = p && consumeToken(b, EXPR_EXIT_GT_HTML) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TAG_OPEN_START HTML_TAG
  private static boolean HTML_OPEN_TAG_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_OPEN_TAG_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Both tokens are required; this pair is what the pin in HTML_OPEN_TAG commits to.
    r = consumeToken(b, TAG_OPEN_START);
    r = r && HTML_TAG(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HTML_TAG_NAME
  public static boolean HTML_TAG(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_TAG")) return false;
    // Wraps HTML_TAG_NAME as an HTML_TAG node, and does so only when that token is next.
    if (!nextTokenIs(b, HTML_TAG_NAME)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HTML_TAG_NAME);
    exit_section_(b, m, HTML_TAG, r);
    return r;
  }

  /* ********************************************************** */
  // (TAG_OPEN_CONTENT|OPEN_TAG|TAG_ATTRIBUTE|TAG_ATTRIBUTE_VALUE|expr)*
  public static boolean HTML_TAG_ELEMENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_TAG_ELEMENT")) return false;
    // Collects the attribute area of a tag: any mix of raw content, directives, attributes,
    // attribute values and expressions. Zero items is allowed.
    Marker m = enter_section_(b, l, _NONE_, HTML_TAG_ELEMENT, "<html tag element>");
    int c;
    while (true) {
      c = current_position_(b);
      if (!HTML_TAG_ELEMENT_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "HTML_TAG_ELEMENT", c)) break;
    }
    // html_tag_element_recover makes the tag's exit tokens, EXPR_EXIT_GT_HTML or
    // EXPR_EXIT_DIV_GT_HTML, the stop point for this list.
    exit_section_(b, l, m, true, false, FreemarkerParser::html_tag_element_recover);
    return true;
  }

  // TAG_OPEN_CONTENT|OPEN_TAG|TAG_ATTRIBUTE|TAG_ATTRIBUTE_VALUE|expr
  private static boolean HTML_TAG_ELEMENT_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_TAG_ELEMENT_0")) return false;
    boolean r;
    // Raw tokens are tried before OPEN_TAG and expr. No marker is opened here, so each matched
    // item goes straight into the HTML_TAG_ELEMENT section.
    r = consumeToken(b, TAG_OPEN_CONTENT);
    if (!r) r = OPEN_TAG(b, l + 1);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE_VALUE);
    if (!r) r = expr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HTML_OPEN_TAG HTML_CONTENT HTML_CLOSE
  public static boolean HTML_WITH_CONTENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "HTML_WITH_CONTENT")) return false;
    if (!nextTokenIs(b, TAG_OPEN_START)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Open tag, content and close must all succeed. HTML_OPEN_TAG is pinned and HTML_CONTENT
    // always returns true, so the result depends on whether HTML_CLOSE finds TAG_CLOSE_START
    // followed by a tag name.
    r = HTML_OPEN_TAG(b, l + 1);
    r = r && HTML_CONTENT(b, l + 1);
    r = r && HTML_CLOSE(b, l + 1);
    exit_section_(b, m, HTML_WITH_CONTENT, r);
    return r;
  }

  /* ********************************************************** */
  // INLINE_CONTENT_TAG | INLINE_FUNCTION
  public static boolean INLINE_CONTENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "INLINE_CONTENT")) return false;
    // The pre-check covers both tokens the rule accepts, INLINE_CONTENT_TAG and INLINE_FUNCTION,
    // so an unrelated token ends the inlineExpression loop without a marker.
    if (!nextTokenIs(b, "<inline content>", INLINE_CONTENT_TAG, INLINE_FUNCTION)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, INLINE_CONTENT, "<inline content>");
    r = consumeToken(b, INLINE_CONTENT_TAG);
    if (!r) r = consumeToken(b, INLINE_FUNCTION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // START_DIRECTIVE | START_USER_DIR
  public static boolean OPEN_TAG(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OPEN_TAG")) return false;
    // A fast check for START_DIRECTIVE_TAG runs first, and the full nextTokenIs runs only for
    // START_USER_DIR_TAG. The rule gives up without opening a marker when neither token is next.
    if (!nextTokenIsFast(b, START_DIRECTIVE_TAG) && !nextTokenIs(b, "<open tag>", START_USER_DIR_TAG))
      return false;
    Marker m = enter_section_(b, l, _NONE_, OPEN_TAG, "<open tag>");
    boolean r;
    // START_DIRECTIVE is pinned on its first token, so once it sees START_DIRECTIVE_TAG it returns
    // true. START_USER_DIR is tried only for the user directive start.
    r = START_DIRECTIVE(b, l + 1);
    if (!r) r = START_USER_DIR(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // START_COMMENT_TAG
  public static boolean START_COMMENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_COMMENT")) return false;
    // A single START_COMMENT_TAG becomes the START_COMMENT node that COMMENT_0 requires first.
    if (!nextTokenIs(b, START_COMMENT_TAG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, START_COMMENT_TAG);
    exit_section_(b, m, START_COMMENT, r);
    return r;
  }

  /* ********************************************************** */
  // START_DIRECTIVE_TAG (DIRECTIVE_TAG_DECISION | (START_DIRECTIVE_SIMPLE | START_DIRECTIVE_DEFAULT | START_DIRECTIVE_ASSIGN))
  public static boolean START_DIRECTIVE(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE")) return false;
    if (!nextTokenIsFast(b, START_DIRECTIVE_TAG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, START_DIRECTIVE, null);
    // After START_DIRECTIVE_TAG the pin commits the rule. A body that matches none of the forms
    // still returns true, and the failure reaches exit_section_ through r.
    r = consumeTokenFast(b, START_DIRECTIVE_TAG);
    p = r; // pin = 1
    r = r && START_DIRECTIVE_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DIRECTIVE_TAG_DECISION | (START_DIRECTIVE_SIMPLE | START_DIRECTIVE_DEFAULT | START_DIRECTIVE_ASSIGN)
  private static boolean START_DIRECTIVE_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_1")) return false;
    boolean r;
    // DIRECTIVE_TAG_DECISION is accepted as a whole body by itself. Then the simple, default and
    // assign name sets are tried in that order; each is pinned on its name, so the first whose
    // name matches decides the form.
    r = consumeTokenFast(b, DIRECTIVE_TAG_DECISION);
    if (!r) r = START_DIRECTIVE_SIMPLE(b, l + 1);
    if (!r) r = START_DIRECTIVE_DEFAULT(b, l + 1);
    if (!r) r = START_DIRECTIVE_ASSIGN(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // TAG_NAME_ASSIGN ATTR_LIST? (EXPR_EXIT_GT_DIR | EXPR_EXIT_DIV_GT_DIR)
  public static boolean START_DIRECTIVE_ASSIGN(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_ASSIGN")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, START_DIRECTIVE_ASSIGN, "<start directive assign>");
    r = TAG_NAME_ASSIGN(b, l + 1);
    // Pinned on the assign-style name: once 'assign', 'global' or 'local' matches, the rule
    // returns true even if the exit token is missing.
    p = r; // pin = 1
    // ATTR_LIST? always returns true, so report_error_ here sees a failure only when a recursion
    // guard refuses.
    r = r && report_error_(b, START_DIRECTIVE_ASSIGN_1(b, l + 1));
    // The exit token is required, and r is placed last so the exit is still consumed after an
    // earlier reported error. Example: name, one NUMBER, then EXPR_EXIT_DIV_GT_DIR: the name
    // matches, ATTR_LIST takes the number, the second exit matches, and r ends true.
    r = p && START_DIRECTIVE_ASSIGN_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ATTR_LIST?
  private static boolean START_DIRECTIVE_ASSIGN_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_ASSIGN_1")) return false;
    // The result of ATTR_LIST is discarded, so an assign directive with no expressions is
    // accepted.
    ATTR_LIST(b, l + 1);
    return true;
  }

  // EXPR_EXIT_GT_DIR | EXPR_EXIT_DIV_GT_DIR
  private static boolean START_DIRECTIVE_ASSIGN_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_ASSIGN_2")) return false;
    boolean r;
    // Either exit is accepted, and the first exit that is next decides.
    r = consumeToken(b, EXPR_EXIT_GT_DIR);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_DIR);
    return r;
  }

  /* ********************************************************** */
  // TAG_NAME_DEFAULT ATTR_LIST? (EXPR_EXIT_GT_DIR (TAG_CONTENT? END_DIRECTIVE_DEFAULT)? | EXPR_EXIT_DIV_GT_DIR)
  public static boolean START_DIRECTIVE_DEFAULT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_DEFAULT")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, START_DIRECTIVE_DEFAULT, "<start directive default>");
    // Only names in TAG_NAME_DEFAULT lead into the branch that may carry TAG_CONTENT and a closing
    // END_DIRECTIVE_DEFAULT.
    r = TAG_NAME_DEFAULT(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, START_DIRECTIVE_DEFAULT_1(b, l + 1));
    // The exit part is either EXPR_EXIT_GT_DIR with an optional body and end tag, or
    // EXPR_EXIT_DIV_GT_DIR alone. As in the other pinned rules, r comes last so the exit is tried
    // even after a reported error.
    r = p && START_DIRECTIVE_DEFAULT_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ATTR_LIST?
  private static boolean START_DIRECTIVE_DEFAULT_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_DEFAULT_1")) return false;
    ATTR_LIST(b, l + 1);
    return true;
  }

  // EXPR_EXIT_GT_DIR (TAG_CONTENT? END_DIRECTIVE_DEFAULT)? | EXPR_EXIT_DIV_GT_DIR
  private static boolean START_DIRECTIVE_DEFAULT_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_DEFAULT_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The GT branch is pinned on EXPR_EXIT_GT_DIR, so EXPR_EXIT_DIV_GT_DIR is tried only when
    // EXPR_EXIT_GT_DIR was not next.
    r = START_DIRECTIVE_DEFAULT_2_0(b, l + 1);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_DIR);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPR_EXIT_GT_DIR (TAG_CONTENT? END_DIRECTIVE_DEFAULT)?
  private static boolean START_DIRECTIVE_DEFAULT_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_DEFAULT_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXPR_EXIT_GT_DIR);
    // Once EXPR_EXIT_GT_DIR is consumed this branch returns true. The optional body group below
    // also always returns true, so a missing end tag shows only through the r passed to
    // exit_section_ inside that group.
    p = r; // pin = 1
    r = r && START_DIRECTIVE_DEFAULT_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TAG_CONTENT? END_DIRECTIVE_DEFAULT)?
  private static boolean START_DIRECTIVE_DEFAULT_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_DEFAULT_2_0_1")) return false;
    // The body-and-end group is optional, so its result is discarded and true is returned.
    START_DIRECTIVE_DEFAULT_2_0_1_0(b, l + 1);
    return true;
  }

  // TAG_CONTENT? END_DIRECTIVE_DEFAULT
  private static boolean START_DIRECTIVE_DEFAULT_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_DEFAULT_2_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // TAG_CONTENT? always returns true, so p is true on every call that passes the guard and this
    // group always returns true; a missing END_DIRECTIVE_DEFAULT only leaves r false. Example: a
    // body of TEXT followed by end of input gives END_DIRECTIVE_DEFAULT false, r false, p true,
    // and the method returns true.
    r = START_DIRECTIVE_DEFAULT_2_0_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && END_DIRECTIVE_DEFAULT(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TAG_CONTENT?
  private static boolean START_DIRECTIVE_DEFAULT_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_DEFAULT_2_0_1_0_0")) return false;
    // TAG_CONTENT always returns true, and its result is ignored here as well.
    TAG_CONTENT(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TAG_NAME_SIMPLE ATTR_LIST? (EXPR_EXIT_GT_DIR | EXPR_EXIT_DIV_GT_DIR)
  public static boolean START_DIRECTIVE_SIMPLE(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_SIMPLE")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, START_DIRECTIVE_SIMPLE, "<start directive simple>");
    // Same shape as START_DIRECTIVE_ASSIGN, but over the TAG_NAME_SIMPLE names, which take no body
    // or end tag in this grammar.
    r = TAG_NAME_SIMPLE(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, START_DIRECTIVE_SIMPLE_1(b, l + 1));
    r = p && START_DIRECTIVE_SIMPLE_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ATTR_LIST?
  private static boolean START_DIRECTIVE_SIMPLE_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_SIMPLE_1")) return false;
    // The attribute list is optional; ATTR_LIST's own result is ignored.
    ATTR_LIST(b, l + 1);
    return true;
  }

  // EXPR_EXIT_GT_DIR | EXPR_EXIT_DIV_GT_DIR
  private static boolean START_DIRECTIVE_SIMPLE_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_DIRECTIVE_SIMPLE_2")) return false;
    boolean r;
    // Either directive exit is accepted; this is the part START_DIRECTIVE_SIMPLE requires after
    // its name.
    r = consumeToken(b, EXPR_EXIT_GT_DIR);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_DIR);
    return r;
  }

  /* ********************************************************** */
  // START_INLINE_EXPR
  public static boolean START_INLINE_EXPR_TAG(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_INLINE_EXPR_TAG")) return false;
    // A single START_INLINE_EXPR becomes START_INLINE_EXPR_TAG, the first required part of
    // inlineExpression.
    if (!nextTokenIs(b, START_INLINE_EXPR)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, START_INLINE_EXPR);
    exit_section_(b, m, START_INLINE_EXPR_TAG, r);
    return r;
  }

  /* ********************************************************** */
  // START_USER_DIR_TAG START_USER_DIR_DEFAULT
  public static boolean START_USER_DIR(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_USER_DIR")) return false;
    if (!nextTokenIs(b, START_USER_DIR_TAG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, START_USER_DIR, null);
    r = consumeToken(b, START_USER_DIR_TAG);
    // Pinned on START_USER_DIR_TAG. The rest, including the name, is in START_USER_DIR_DEFAULT,
    // and a failure there still leaves this rule returning true.
    p = r; // pin = 1
    r = r && START_USER_DIR_DEFAULT(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // USER_DIR_NAME ATTR_LIST? (EXPR_EXIT_GT_UDIR USER_TAG_CONTENT? END_USER_DIR | EXPR_EXIT_DIV_GT_UDIR)
  public static boolean START_USER_DIR_DEFAULT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_USER_DIR_DEFAULT")) return false;
    // Requires USER_DIR_NAME_TAG next. Without it the rule returns false before opening a marker,
    // and START_USER_DIR then reports the failure through r.
    if (!nextTokenIs(b, USER_DIR_NAME_TAG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, START_USER_DIR_DEFAULT, null);
    r = USER_DIR_NAME(b, l + 1);
    // Pinned on the name, so a named user directive with a malformed tail still returns true.
    p = r; // pin = 1
    r = r && report_error_(b, START_USER_DIR_DEFAULT_1(b, l + 1));
    // The exit is either EXPR_EXIT_GT_UDIR followed by optional content and a required
    // END_USER_DIR, or EXPR_EXIT_DIV_GT_UDIR alone.
    r = p && START_USER_DIR_DEFAULT_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ATTR_LIST?
  private static boolean START_USER_DIR_DEFAULT_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_USER_DIR_DEFAULT_1")) return false;
    // Optional attribute list; it is always true, so only the exit part can fail this directive.
    ATTR_LIST(b, l + 1);
    return true;
  }

  // EXPR_EXIT_GT_UDIR USER_TAG_CONTENT? END_USER_DIR | EXPR_EXIT_DIV_GT_UDIR
  private static boolean START_USER_DIR_DEFAULT_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_USER_DIR_DEFAULT_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // EXPR_EXIT_DIV_GT_UDIR is tried only if the pinned GT branch returned false, which happens
    // when EXPR_EXIT_GT_UDIR was not next.
    r = START_USER_DIR_DEFAULT_2_0(b, l + 1);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_UDIR);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPR_EXIT_GT_UDIR USER_TAG_CONTENT? END_USER_DIR
  private static boolean START_USER_DIR_DEFAULT_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_USER_DIR_DEFAULT_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXPR_EXIT_GT_UDIR);
    p = r; // pin = 1
    // USER_TAG_CONTENT? always returns true, so report_error_ records nothing here during normal
    // runs.
    r = r && report_error_(b, START_USER_DIR_DEFAULT_2_0_1(b, l + 1));
    // END_USER_DIR is required and is attempted even after an error. It has no pin, so a missing
    // EXPR_EXIT_GT_UDIR after its start leaves r false, while this branch still returns true
    // through p.
    r = p && END_USER_DIR(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER_TAG_CONTENT?
  private static boolean START_USER_DIR_DEFAULT_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "START_USER_DIR_DEFAULT_2_0_1")) return false;
    // The content is optional; USER_TAG_CONTENT's result is dropped and true is returned.
    USER_TAG_CONTENT(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // element*
  public static boolean TAG_CONTENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TAG_CONTENT")) return false;
    // The body of a default directive: any number of element items under one TAG_CONTENT node,
    // always returning true.
    Marker m = enter_section_(b, l, _NONE_, TAG_CONTENT, "<tag content>");
    int c;
    while (true) {
      c = current_position_(b);
      if (!element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "TAG_CONTENT", c)) break;
    }
    // tag_content_recover makes a following END_DIRECTIVE_DEFAULT the stop point for this body.
    exit_section_(b, l, m, true, false, FreemarkerParser::tag_content_recover);
    return true;
  }

  /* ********************************************************** */
  // TAG_NAME_SIMPLE | TAG_NAME_DEFAULT
  public static boolean TAG_NAME(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TAG_NAME")) return false;
    Marker m = enter_section_(b, l, _NONE_, TAG_NAME, "<tag name>");
    boolean r;
    // Only simple and default names are accepted; names from TAG_NAME_ASSIGN do not match this
    // rule.
    r = TAG_NAME_SIMPLE(b, l + 1);
    if (!r) r = TAG_NAME_DEFAULT(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'assign' | 'global' | 'local'
  public static boolean TAG_NAME_ASSIGN(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TAG_NAME_ASSIGN")) return false;
    Marker m = enter_section_(b, l, _NONE_, TAG_NAME_ASSIGN, "<tag name assign>");
    boolean r;
    // consumeToken is given keyword strings here rather than element types, and the three choices
    // are tried in the listed order.
    r = consumeToken(b, "assign");
    if (!r) r = consumeToken(b, "global");
    if (!r) r = consumeToken(b, "local");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'autoesc' | 'compress' | 'noautoesc' | 'noparse' | 'function' | 'attempt' |
  // 'if' | 'list' | 'items' | 'macro' | 'outputformat' | 'switch' | 'escape'
  public static boolean TAG_NAME_DEFAULT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TAG_NAME_DEFAULT")) return false;
    Marker m = enter_section_(b, l, _NONE_, TAG_NAME_DEFAULT, "<tag name default>");
    boolean r;
    // Thirteen keyword choices, tried in the listed order; the first consumeToken that succeeds
    // ends the chain.
    r = consumeToken(b, "autoesc");
    if (!r) r = consumeToken(b, "compress");
    if (!r) r = consumeToken(b, "noautoesc");
    if (!r) r = consumeToken(b, "noparse");
    if (!r) r = consumeToken(b, "function");
    if (!r) r = consumeToken(b, "attempt");
    if (!r) r = consumeToken(b, "if");
    if (!r) r = consumeToken(b, "list");
    if (!r) r = consumeToken(b, "items");
    if (!r) r = consumeToken(b, "macro");
    if (!r) r = consumeToken(b, "outputformat");
    if (!r) r = consumeToken(b, "switch");
    if (!r) r = consumeToken(b, "escape");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'flush' | 'ftl' | 'import' | 'include' | 'nt' | 'setting' | 'stop' | 't' | 'lt' | 'rt' |
  // 'visit' | 'recurse' | 'fallback' | 'recover' | 'else' | 'elseif' |
  // 'nested' | 'return' | 'case' | 'break' | 'default'
  public static boolean TAG_NAME_SIMPLE(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TAG_NAME_SIMPLE")) return false;
    Marker m = enter_section_(b, l, _NONE_, TAG_NAME_SIMPLE, "<tag name simple>");
    boolean r;
    // Twenty-one keyword choices, tried in order. Where two keywords could both accept the next
    // token, the earlier one in this list is taken.
    r = consumeToken(b, "flush");
    if (!r) r = consumeToken(b, "ftl");
    if (!r) r = consumeToken(b, "import");
    if (!r) r = consumeToken(b, "include");
    if (!r) r = consumeToken(b, "nt");
    if (!r) r = consumeToken(b, "setting");
    if (!r) r = consumeToken(b, "stop");
    if (!r) r = consumeToken(b, "t");
    if (!r) r = consumeToken(b, "lt");
    if (!r) r = consumeToken(b, "rt");
    if (!r) r = consumeToken(b, "visit");
    if (!r) r = consumeToken(b, "recurse");
    if (!r) r = consumeToken(b, "fallback");
    if (!r) r = consumeToken(b, "recover");
    if (!r) r = consumeToken(b, "else");
    if (!r) r = consumeToken(b, "elseif");
    if (!r) r = consumeToken(b, "nested");
    if (!r) r = consumeToken(b, "return");
    if (!r) r = consumeToken(b, "case");
    if (!r) r = consumeToken(b, "break");
    if (!r) r = consumeToken(b, "default");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // USER_DIR_NAME_TAG
  public static boolean USER_DIR_NAME(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "USER_DIR_NAME")) return false;
    // A single USER_DIR_NAME_TAG becomes USER_DIR_NAME; it is required when a user directive opens
    // and optional when one closes.
    if (!nextTokenIs(b, USER_DIR_NAME_TAG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, USER_DIR_NAME_TAG);
    exit_section_(b, m, USER_DIR_NAME, r);
    return r;
  }

  /* ********************************************************** */
  // (element)*
  public static boolean USER_TAG_CONTENT(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "USER_TAG_CONTENT")) return false;
    // Same element loop as TAG_CONTENT, but for user directive bodies; it produces a
    // USER_TAG_CONTENT node and always returns true.
    Marker m = enter_section_(b, l, _NONE_, USER_TAG_CONTENT, "<user tag content>");
    int c;
    while (true) {
      c = current_position_(b);
      if (!element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "USER_TAG_CONTENT", c)) break;
    }
    // user_tag_content_recover stops at END_USER_DIR_TAG, the token that begins END_USER_DIR.
    exit_section_(b, l, m, true, false, FreemarkerParser::user_tag_content_recover);
    return true;
  }

  /* ********************************************************** */
  // OPEN_TAG | inlineExpression | END_DIRECTIVE_TAG_ASSIGN |COMMENT | DQS_CONTENT | SQS_CONTENT | TAG_ATTRIBUTE | TAG_ATTRIBUTE_VALUE| TAG_OPEN_CONTENT| HTML | JAVASCRIPT | TEXT  | expr| EXPR_EXIT_GT_HTML | EXPR_EXIT_DIV_GT_HTML
  static boolean element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element")) return false;
    boolean r;
    // Opens a section with no node type of its own, so whichever choice matches carries its own
    // node.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Order matters: OPEN_TAG and inlineExpression come before the raw tokens, HTML comes before
    // expr, and the stray exits EXPR_EXIT_GT_HTML and EXPR_EXIT_DIV_GT_HTML come last, so an
    // unmatched tag end is still consumed as an element.
    r = OPEN_TAG(b, l + 1);
    if (!r) r = inlineExpression(b, l + 1);
    if (!r) r = consumeToken(b, END_DIRECTIVE_TAG_ASSIGN);
    if (!r) r = COMMENT(b, l + 1);
    if (!r) r = consumeToken(b, DQS_CONTENT);
    if (!r) r = consumeToken(b, SQS_CONTENT);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE_VALUE);
    if (!r) r = consumeToken(b, TAG_OPEN_CONTENT);
    if (!r) r = HTML(b, l + 1);
    if (!r) r = consumeToken(b, JAVASCRIPT);
    if (!r) r = consumeToken(b, TEXT);
    if (!r) r = expr(b, l + 1);
    if (!r) r = consumeToken(b, EXPR_EXIT_GT_HTML);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_HTML);
    // global_recover is the recovery predicate for each element. It holds while the input starts
    // none of the tokens or rules it lists.
    exit_section_(b, l, m, r, false, FreemarkerParser::global_recover);
    return r;
  }

  /* ********************************************************** */
  // element*
  static boolean elements(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elements")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      // Zero or more element items with no node of their own. This always returns true once the
      // guard admits it, which is why root does not fail on ordinary input.
      if (!element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "elements", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // NUMBER | COMMENT | (EXPR_TRUE | EXPR_FALSE) | EQUATION | ATTRIBUTE_NAME | FUNC_NAME | FUNC_CONTENT
  // | EXPR_QUESTION | EXPR_SINGLE_STR_START | EXPR_DOUBLE_STR_START | SQS_CONTENT | inlineExpression | DQS_CONTENT
  public static boolean expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expr")) return false;
    // Every match is wrapped in an EXPR node, including COMMENT and inlineExpression, which also
    // carry their own node types inside it.
    Marker m = enter_section_(b, l, _NONE_, EXPR, "<expression>");
    boolean r;
    // Thirteen choices tried in order: NUMBER, COMMENT, the booleans, EQUATION, the two names,
    // FUNC_CONTENT, EXPR_QUESTION, the two string starts, the single-quoted content,
    // inlineExpression and finally the double-quoted content.
    r = consumeToken(b, NUMBER);
    if (!r) r = COMMENT(b, l + 1);
    if (!r) r = expr_2(b, l + 1);
    if (!r) r = consumeToken(b, EQUATION);
    if (!r) r = ATTRIBUTE_NAME(b, l + 1);
    if (!r) r = FUNC_NAME(b, l + 1);
    if (!r) r = consumeToken(b, FUNC_CONTENT);
    if (!r) r = consumeToken(b, EXPR_QUESTION);
    if (!r) r = consumeToken(b, EXPR_SINGLE_STR_START);
    if (!r) r = consumeToken(b, EXPR_DOUBLE_STR_START);
    if (!r) r = consumeToken(b, SQS_CONTENT);
    if (!r) r = inlineExpression(b, l + 1);
    if (!r) r = consumeToken(b, DQS_CONTENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // EXPR_TRUE | EXPR_FALSE
  private static boolean expr_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expr_2")) return false;
    boolean r;
    // No marker is opened, so a boolean token goes straight into the EXPR section.
    r = consumeToken(b, EXPR_TRUE);
    if (!r) r = consumeToken(b, EXPR_FALSE);
    return r;
  }

  /* ********************************************************** */
  // !(
  //  START_INLINE_EXPR | START_USER_DIR_TAG | START_DIRECTIVE_TAG | START_DIRECTIVE_ASSIGN
  //  | EXPR_EXIT_R_BRACE
  //  | START_COMMENT_TAG | END_DIRECTIVE_TAG_ASSIGN | END_COMMENT_TAG
  //  | END_DIRECTIVE_DEFAULT| END_USER_DIR
  //  | expr
  //  | TAG_ATTRIBUTE | TAG_ATTRIBUTE_VALUE | TAG_CLOSE_START | TAG_OPEN_START | TAG_OPEN_CONTENT
  //  | EXPR_EXIT_GT_HTML | EXPR_EXIT_DIV_GT_HTML | EXPR_EXIT_DIV_GT_UDIR | EXPR_EXIT_DIV_GT_DIR | EXPR_EXIT_GT_DIR | EXPR_EXIT_GT_UDIR | TEXT |JAVASCRIPT
  // )
  static boolean global_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_recover")) return false;
    boolean r;
    // The _NOT_ section marks this as a negated probe. global_recover_0 tries to match and its
    // result is inverted, so the predicate is true exactly when none of its choices matches at the
    // current position.
    Marker m = enter_section_(b, l, _NOT_);
    r = global_recover_0(b, l + 1);
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // START_INLINE_EXPR | START_USER_DIR_TAG | START_DIRECTIVE_TAG | START_DIRECTIVE_ASSIGN
  //   | EXPR_EXIT_R_BRACE
  //   | START_COMMENT_TAG | END_DIRECTIVE_TAG_ASSIGN | END_COMMENT_TAG
  //   | END_DIRECTIVE_DEFAULT| END_USER_DIR
  //   | expr
  //   | TAG_ATTRIBUTE | TAG_ATTRIBUTE_VALUE | TAG_CLOSE_START | TAG_OPEN_START | TAG_OPEN_CONTENT
  //   | EXPR_EXIT_GT_HTML | EXPR_EXIT_DIV_GT_HTML | EXPR_EXIT_DIV_GT_UDIR | EXPR_EXIT_DIV_GT_DIR | EXPR_EXIT_GT_DIR | EXPR_EXIT_GT_UDIR | TEXT |JAVASCRIPT
  private static boolean global_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_recover_0")) return false;
    boolean r;
    // Most choices are single tokens, but START_DIRECTIVE_ASSIGN, END_DIRECTIVE_DEFAULT,
    // END_USER_DIR and expr are full rules, so whether recovery stops can depend on more than the
    // next token.
    r = consumeToken(b, START_INLINE_EXPR);
    if (!r) r = consumeToken(b, START_USER_DIR_TAG);
    if (!r) r = consumeToken(b, START_DIRECTIVE_TAG);
    if (!r) r = START_DIRECTIVE_ASSIGN(b, l + 1);
    if (!r) r = consumeToken(b, EXPR_EXIT_R_BRACE);
    if (!r) r = consumeToken(b, START_COMMENT_TAG);
    if (!r) r = consumeToken(b, END_DIRECTIVE_TAG_ASSIGN);
    if (!r) r = consumeToken(b, END_COMMENT_TAG);
    if (!r) r = END_DIRECTIVE_DEFAULT(b, l + 1);
    if (!r) r = END_USER_DIR(b, l + 1);
    // expr sits among the choices, so any token that can start an expression also stops recovery.
    if (!r) r = expr(b, l + 1);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE);
    if (!r) r = consumeToken(b, TAG_ATTRIBUTE_VALUE);
    if (!r) r = consumeToken(b, TAG_CLOSE_START);
    if (!r) r = consumeToken(b, TAG_OPEN_START);
    if (!r) r = consumeToken(b, TAG_OPEN_CONTENT);
    if (!r) r = consumeToken(b, EXPR_EXIT_GT_HTML);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_HTML);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_UDIR);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_DIR);
    if (!r) r = consumeToken(b, EXPR_EXIT_GT_DIR);
    if (!r) r = consumeToken(b, EXPR_EXIT_GT_UDIR);
    if (!r) r = consumeToken(b, TEXT);
    if (!r) r = consumeToken(b, JAVASCRIPT);
    return r;
  }

  /* ********************************************************** */
  // !( HTML_CLOSE )
  static boolean html_tag_content_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "html_tag_content_recover")) return false;
    boolean r;
    // True while HTML_CLOSE does not match. HTML_CLOSE is pinned after TAG_CLOSE_START plus a tag
    // name, so that pair alone is enough to make this false.
    Marker m = enter_section_(b, l, _NOT_);
    r = html_tag_content_recover_0(b, l + 1);
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HTML_CLOSE
  private static boolean html_tag_content_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "html_tag_content_recover_0")) return false;
    boolean r;
    // The extra marker is closed with a null type and adds no node of its own around HTML_CLOSE.
    PsiBuilder.Marker m = enter_section_(b);
    r = HTML_CLOSE(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !( EXPR_EXIT_GT_HTML|EXPR_EXIT_DIV_GT_HTML)
  static boolean html_tag_element_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "html_tag_element_recover")) return false;
    boolean r;
    // Negated probe over the two tag exits; it turns false as soon as either EXPR_EXIT_GT_HTML or
    // EXPR_EXIT_DIV_GT_HTML is next.
    Marker m = enter_section_(b, l, _NOT_);
    r = html_tag_element_recover_0(b, l + 1);
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // EXPR_EXIT_GT_HTML|EXPR_EXIT_DIV_GT_HTML
  private static boolean html_tag_element_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "html_tag_element_recover_0")) return false;
    boolean r;
    // The two exits are probed in this order; they are the same pair HTML_OPEN_CLOSED accepts.
    r = consumeToken(b, EXPR_EXIT_GT_HTML);
    if (!r) r = consumeToken(b, EXPR_EXIT_DIV_GT_HTML);
    return r;
  }

  /* ********************************************************** */
  // START_INLINE_EXPR_TAG INLINE_CONTENT* END_INLINE_EXPR_TAG
  public static boolean inlineExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inlineExpression")) return false;
    // Pre-checks START_INLINE_EXPR, so a probe from element, expr or HTML_INNER returns false
    // without opening a marker.
    if (!nextTokenIs(b, START_INLINE_EXPR)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Not pinned: the start, any INLINE_CONTENT and END_INLINE_EXPR_TAG must all match for an
    // INLINE_EXPRESSION node. Example: START_INLINE_EXPR, INLINE_CONTENT_TAG, INLINE_FUNCTION,
    // EXPR_EXIT_R_BRACE gives two loop rounds and r true; without the brace token r is false.
    r = START_INLINE_EXPR_TAG(b, l + 1);
    r = r && inlineExpression_1(b, l + 1);
    r = r && END_INLINE_EXPR_TAG(b, l + 1);
    exit_section_(b, m, INLINE_EXPRESSION, r);
    return r;
  }

  // INLINE_CONTENT*
  private static boolean inlineExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inlineExpression_1")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      // Consumes INLINE_CONTENT items until one fails or the guard, given c, ends the loop. Zero
      // items is allowed, so a start token followed directly by the closing brace token still
      // matches.
      if (!INLINE_CONTENT(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inlineExpression_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // elements
  static boolean root(PsiBuilder b, int l) {
    // Has no recursion guard of its own and adds one to the level before elements checks its
    // guard.
    return elements(b, l + 1);
  }

  /* ********************************************************** */
  // !( END_DIRECTIVE_DEFAULT )
  static boolean tag_content_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tag_content_recover")) return false;
    boolean r;
    // Inverts a probe for END_DIRECTIVE_DEFAULT. That rule is pinned on END_DIRECTIVE_TAG, so the
    // predicate turns false as soon as END_DIRECTIVE_TAG is next, whatever follows it.
    Marker m = enter_section_(b, l, _NOT_);
    r = tag_content_recover_0(b, l + 1);
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // END_DIRECTIVE_DEFAULT
  private static boolean tag_content_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tag_content_recover_0")) return false;
    boolean r;
    // The wrapping marker has a null type, so the probe adds no node of its own.
    PsiBuilder.Marker m = enter_section_(b);
    r = END_DIRECTIVE_DEFAULT(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !END_USER_DIR_TAG
  static boolean user_tag_content_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tag_content_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Only the single token END_USER_DIR_TAG is probed, not the whole END_USER_DIR rule, so the
    // stop does not depend on the name or exit that follow.
    r = !consumeToken(b, END_USER_DIR_TAG);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
