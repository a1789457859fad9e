/*
 * Stand-in for com.intellij.lang.parser.GeneratedParserUtilBase, the Grammar-Kit runtime that
 * generated parsers call (platform code that no registry serves). Only the members that
 * FreemarkerParser calls are here, and they do the real work: sections (frames) with levels,
 * pins, "X expected, got 'Y'" error reporting, recoverWhile recovery that wraps skipped tokens in
 * an error element, _NOT_ look-ahead frames that roll back, _COLLAPSE_, the recursion guard and
 * the empty-element guard, written from FreemarkerParser's calls and the comments beside them.
 */
package com.intellij.lang.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class GeneratedParserUtilBase {

  private static final Logger LOG = Logger.getInstance(GeneratedParserUtilBase.class);

  private static final int MAX_RECURSION_LEVEL = 1000;
  private static final int MAX_VARIANTS_TO_DISPLAY = 50;
  private static final int MAX_ERROR_TOKEN_TEXT = 20;

  /** A rule or predicate, as generated code passes them around (e.g. recoverWhile predicates). */
  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TOKEN_ADVANCER = (builder, level) -> {
    if (builder.eof()) return false;
    builder.advanceLexer();
    return true;
  };

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  // the section modifiers FreemarkerParser uses
  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _NOT_ = 0x10;

  // ------------------------------------------------------------------ builder and state

  /** Wraps the platform builder and carries the parse state. */
  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    // The root and parser arguments are unused here; the platform version uses the root's language
    // when it sets up the state and keeps the parser on the builder it returns.
    ErrorState state = new ErrorState();
    state.extendsSets = extendsSets;
    return new Builder(builder, state);
  }

  public static class Builder extends PsiBuilderAdapter {
    public final ErrorState state;

    public Builder(@NotNull PsiBuilder builder, @NotNull ErrorState state) {
      super(builder);
      this.state = state;
    }
  }

  public static class ErrorState {
    Frame currentFrame;
    final List<Variant> variants = new ArrayList<>();
    final List<Variant> unexpected = new ArrayList<>();
    int lastExpectedVariantPos = -1;
    int predicateCount;
    boolean predicateSign = true;
    boolean suppressErrors;
    int level;
    TokenSet[] extendsSets;
    Parser tokenAdvancer = TOKEN_ADVANCER;

    public static ErrorState get(PsiBuilder builder) {
      if (builder instanceof Builder) return ((Builder)builder).state;
      // Throws IllegalStateException for a builder that adapt_builder_ did not wrap; the platform
      // version just casts, so the same call there fails with a ClassCastException.
      throw new IllegalStateException("builder was not adapted with adapt_builder_: " + builder);
    }

    boolean typeExtends(IElementType child, IElementType parent) {
      if (child == parent) return true;
      if (extendsSets != null) {
        for (TokenSet set : extendsSets) {
          if (set.contains(child) && set.contains(parent)) return true;
        }
      }
      return false;
    }

    void clearVariants(boolean expected, int start) {
      List<Variant> list = expected ? variants : unexpected;
      if (start < 0 || start >= list.size()) {
        if (start <= 0) list.clear();
        return;
      }
      list.subList(start, list.size()).clear();
    }

    /** "a, b or c" for the variants recorded at the position; empty when there are none. */
    String getExpected(int position, boolean expected) {
      TreeSet<String> texts = new TreeSet<>();
      for (Variant v : expected ? variants : unexpected) {
        if (v.position == position) {
          String s = v.object.toString();
          if (!s.isEmpty()) texts.add(s);
        }
      }
      StringBuilder sb = new StringBuilder();
      int count = 0;
      for (String s : texts) {
        if (count++ > 0) {
          if (count > MAX_VARIANTS_TO_DISPLAY) {
            sb.append(" and ...");
            break;
          }
          sb.append(", ");
        }
        char c = s.charAt(0);
        sb.append(c == '<' || Character.isJavaIdentifierStart(c) ? s : "'" + s + "'");
      }
      if (count > 1 && count <= MAX_VARIANTS_TO_DISPLAY) {
        int idx = sb.lastIndexOf(", ");
        sb.replace(idx, idx + 2, " or ");
      }
      return sb.toString();
    }
  }

  static final class Variant {
    final int position;
    final Object object;

    Variant(int position, Object object) {
      this.position = position;
      this.object = object;
    }

    @Override
    public String toString() {
      return "<" + position + ", " + object + ">";
    }
  }

  static final class Frame {
    Frame parentFrame;
    int offset;
    int position;
    int level;
    int modifiers;
    IElementType elementType;
    String name;
    int variantCount;
    int errorReportedAt = -1;

    @Override
    public String toString() {
      return "<" + offset + ", " + position + ", " + level + "> " + name + (errorReportedAt > -1 ? " err@" + errorReportedAt : "");
    }
  }

  // ------------------------------------------------------------------ guards

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  /** Stops a loop whose iteration succeeded without moving the builder. */
  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int pos) {
    if (pos == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  // ------------------------------------------------------------------ tokens

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) {
    return builder.getTokenType() == token;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType tokenType = builder.getTokenType();
    for (IElementType token : tokens) {
      if (token == tokenType) return true;
    }
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    // addVariantSmart always returns true in this stub, so this check never returns early; the
    // platform version has a completion mode in which it returns early with true.
    if (!addVariantSmart(builder, token)) return true;
    return nextTokenIsFast(builder, token);
  }

  /** Checks the next token against several types; the frame name (if any) is what is expected. */
  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    ErrorState state = ErrorState.get(builder);
    boolean track = !state.suppressErrors && state.predicateCount < 2 && state.predicateSign;
    if (!track) return nextTokenIsFast(builder, tokens);
    builder.eof(); // skip whitespace and comments
    if (frameName != null && !frameName.isEmpty()) {
      addVariantInner(state, builder.rawTokenIndex(), frameName);
    }
    else {
      for (IElementType token : tokens) {
        addVariantInner(state, builder.rawTokenIndex(), token);
      }
    }
    return nextTokenIsFast(builder, tokens);
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    addVariantSmart(builder, token);
    if (nextTokenIsFast(builder, token)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (nextTokenIsFast(builder, token)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * Matches by text: the next token(s) must spell exactly the text, ending on a token boundary
   * ("else" does not match the token "elseif").
   */
  public static boolean consumeToken(PsiBuilder builder, String text) {
    addVariantSmart(builder, text);
    int count = nextTokenIsFast(builder, text);
    if (count > 0) {
      while (count-- > 0) builder.advanceLexer();
      return true;
    }
    return false;
  }

  /** Number of raw tokens that spell the text from the current one; 0 if they do not. */
  static int nextTokenIsFast(PsiBuilder builder, String tokenText) {
    // Compares the text case-sensitively only, and gives 0 for a match that ends inside a token;
    // the platform version takes a case-sensitivity flag and gives a negative count in that case.
    if (builder.eof()) return 0;
    CharSequence sequence = builder.getOriginalText();
    int offset = builder.getCurrentOffset();
    int endOffset = offset + tokenText.length();
    if (endOffset > sequence.length()) return 0;
    if (!tokenText.contentEquals(sequence.subSequence(offset, endOffset))) return 0;
    int count = 0;
    while (true) {
      int nextOffset = builder.rawTokenTypeStart(++count);
      if (nextOffset > endOffset) return 0;
      if (nextOffset == endOffset) return count;
    }
  }

  private static boolean addVariantSmart(PsiBuilder builder, Object token) {
    ErrorState state = ErrorState.get(builder);
    builder.eof(); // skip whitespace and comments so the variant has the token's position
    if (!state.suppressErrors && state.predicateCount < 2) {
      addVariantInner(state, builder.rawTokenIndex(), token);
    }
    return true;
  }

  private static void addVariantInner(ErrorState state, int pos, Object o) {
    Variant variant = new Variant(pos, o);
    if (state.predicateSign) {
      state.variants.add(variant);
      if (state.lastExpectedVariantPos < variant.position) {
        state.lastExpectedVariantPos = variant.position;
      }
    }
    else {
      state.unexpected.add(variant);
    }
  }

  private static int getLastVariantPos(ErrorState state, int initialPos) {
    return Math.max(state.lastExpectedVariantPos, initialPos);
  }

  // ------------------------------------------------------------------ sections

  /** A plain section: just a marker, closed by exit_section_(b, m, type, result). */
  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    ErrorState.get(builder).level++;
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, @Nullable IElementType elementType, boolean result) {
    ErrorState state = ErrorState.get(builder);
    close_marker_impl_(state.currentFrame, marker, elementType, result);
    state.level--;
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  /** A frame section: carries the level, modifiers, element type and the name used in messages. */
  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers,
                                                 @Nullable IElementType elementType, @Nullable String frameName) {
    PsiBuilder.Marker marker = builder.mark();
    ErrorState state = ErrorState.get(builder);
    Frame frame = new Frame();
    frame.parentFrame = state.currentFrame;
    frame.offset = builder.getCurrentOffset();
    frame.position = builder.rawTokenIndex();
    frame.level = level;
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    frame.variantCount = state.variants.size();
    Frame prevFrame = state.currentFrame;
    if (prevFrame != null && prevFrame.errorReportedAt > frame.position) {
      // report the error of the previous unsuccessful frame
      reportError(builder, state, frame, null, true, false);
    }
    state.currentFrame = frame;
    if ((modifiers & _NOT_) != 0) {
      state.predicateSign = state.predicateCount != 0 && !state.predicateSign;
      state.predicateCount++;
    }
    return marker;
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    state.currentFrame = frame == null ? null : frame.parentFrame;
    if (frame != null && frame.elementType != null) elementType = frame.elementType;
    if (frame == null || level != frame.level) {
      LOG.error("Unbalanced error section: got " + frame + ", expected level " + level);
      close_marker_impl_(frame, marker, elementType, result);
      return;
    }

    if ((frame.modifiers & _NOT_) != 0) {
      // a look-ahead: whatever it took is rolled back
      close_marker_impl_(frame, marker, null, false);
      builder.eof();
      replace_variants_with_name_(state, frame, builder, elementType, result, pinned);
      state.predicateCount--;
      state.predicateSign = !state.predicateSign;
      return;
    }
    close_frame_impl_(state, frame, builder, marker, elementType, result, pinned);
    exit_section_impl_(state, frame, builder, marker, elementType, result, pinned, eatMore);
  }

  private static void close_frame_impl_(ErrorState state, Frame frame, PsiBuilder builder, PsiBuilder.Marker marker,
                                        IElementType elementType, boolean result, boolean pinned) {
    if (elementType != null && marker != null) {
      if (result || pinned) {
        if ((frame.modifiers & _COLLAPSE_) != 0) {
          LighterASTNode last = builder.getLatestDoneMarker();
          if (last instanceof PsiBuilderImpl.ProductionMarker) {
            PsiBuilderImpl.ProductionMarker pm = (PsiBuilderImpl.ProductionMarker)last;
            if (pm.getStartIndex() == frame.position && pm.getEndIndex() == builder.rawTokenIndex()
                && state.typeExtends(pm.getTokenType(), elementType)) {
              // the only child already is of a type that extends this one: keep it alone
              elementType = pm.getTokenType();
              ((PsiBuilder.Marker)last).drop();
            }
          }
        }
        marker.done(elementType);
      }
      else {
        close_marker_impl_(frame, marker, null, false);
      }
    }
    else if (result || pinned) {
      if (marker != null) marker.drop();
    }
    else {
      close_marker_impl_(frame, marker, null, false);
    }
  }

  private static void close_marker_impl_(Frame frame, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    if (marker == null) return;
    if (result) {
      if (elementType != null) marker.done(elementType);
      else marker.drop();
    }
    else {
      if (frame != null && marker instanceof PsiBuilderImpl.ProductionMarker) {
        int position = ((PsiBuilderImpl.ProductionMarker)marker).getStartIndex();
        if (frame.errorReportedAt > position) {
          frame.errorReportedAt = frame.parentFrame == null ? -1 : frame.parentFrame.errorReportedAt;
        }
      }
      marker.rollbackTo();
    }
  }

  private static void exit_section_impl_(ErrorState state, Frame frame, PsiBuilder builder, PsiBuilder.Marker marker,
                                         IElementType elementType, boolean result, boolean pinned, @Nullable Parser eatMore) {
    builder.eof(); // positions are taken after whitespace and comments, as variants are
    int initialPos = builder.rawTokenIndex();
    replace_variants_with_name_(state, frame, builder, elementType, result, pinned);
    int lastErrorPos = getLastVariantPos(state, initialPos);
    if (!state.suppressErrors && eatMore != null) {
      state.suppressErrors = true;
      boolean eatMoreFlagOnce = !builder.eof() && eatMore.parse(builder, frame.level + 1);
      boolean eatMoreFlag = eatMoreFlagOnce || !result && frame.position == initialPos && lastErrorPos > frame.position;
      boolean errorReported = frame.errorReportedAt == initialPos || !result && frame.errorReportedAt >= frame.position;

      // tokens skipped after a finished element go inside it: the element is reopened around them
      PsiBuilder.Marker extensionMarker = null;
      IElementType extensionTokenType = null;
      if ((pinned || result) && eatMoreFlag && !builder.eof()) {
        LighterASTNode latest = builder.getLatestDoneMarker();
        if (latest instanceof PsiBuilderImpl.ProductionMarker && latest.getTokenType() != TokenType.ERROR_ELEMENT &&
            (latest == marker || ((PsiBuilderImpl.ProductionMarker)latest).getStartIndex() >= frame.position)) {
          extensionMarker = ((PsiBuilder.Marker)latest).precede();
          extensionTokenType = latest.getTokenType();
          ((PsiBuilder.Marker)latest).drop();
        }
      }

      if (eatMoreFlag && !builder.eof()) {
        // an error already reported here is not repeated: the skipped tokens then just follow it
        String message = errorReported ? null : expectedMessage(builder, state, initialPos);
        PsiBuilder.Marker skipped = errorReported ? null : builder.mark();
        int start = builder.rawTokenIndex();
        // first up to the furthest position something was expected at...
        while (eatMoreFlag && builder.rawTokenIndex() < lastErrorPos) {
          if (!state.tokenAdvancer.parse(builder, frame.level + 1)) break;
          eatMoreFlag = eatMore.parse(builder, frame.level + 1);
        }
        // ...then while the recovery predicate holds
        if (eatMoreFlag) {
          while (!builder.eof() && eatMore.parse(builder, frame.level + 1)) {
            builder.advanceLexer();
          }
        }
        if (skipped != null) {
          if (builder.rawTokenIndex() > start) {
            skipped.error(message);
          }
          else {
            skipped.drop();
            reportError(builder, state, frame, null, true, false);
          }
        }
      }
      else if (!errorReported && (eatMoreFlagOnce || (!result && frame.position != builder.rawTokenIndex()) || frame.errorReportedAt > initialPos)) {
        reportError(builder, state, frame, null, true, false);
      }
      if (extensionMarker != null) {
        extensionMarker.done(extensionTokenType);
      }
      state.suppressErrors = false;
      if (errorReported || result) {
        state.clearVariants(true, 0);
        state.clearVariants(false, 0);
        state.lastExpectedVariantPos = -1;
      }
    }
    else if (!result && pinned && frame.errorReportedAt < 0) {
      // do not report if there are errors beyond the current position
      if (lastErrorPos == initialPos) {
        reportError(builder, state, frame, elementType, false, false);
      }
      else if (lastErrorPos > initialPos) {
        // as if reported, for the frames above
        frame.errorReportedAt = lastErrorPos;
      }
    }
    // propagate errorReportedAt up the stack to avoid duplicate reports
    Frame prevFrame = state.currentFrame;
    if (prevFrame != null && prevFrame.errorReportedAt < frame.errorReportedAt) {
      prevFrame.errorReportedAt = frame.errorReportedAt;
    }
  }

  private static void replace_variants_with_name_(ErrorState state, Frame frame, PsiBuilder builder,
                                                  IElementType elementType, boolean result, boolean pinned) {
    int initialPos = builder.rawTokenIndex();
    boolean willFail = !result && !pinned;
    if (willFail && initialPos == frame.position && state.lastExpectedVariantPos == frame.position &&
        frame.name != null && state.variants.size() >= frame.variantCount + (elementType == null ? 0 : 2)) {
      // the frame failed right at its start: it is what was expected there, not its parts
      state.clearVariants(true, frame.variantCount);
      addVariantInner(state, initialPos, frame.name);
    }
  }

  // ------------------------------------------------------------------ errors

  /** For a pinned sequence: reports a part that did not parse, and lets the sequence go on. */
  public static boolean report_error_(PsiBuilder builder, boolean result) {
    // Returns the part's own result here, so a failed part makes the caller's chain false; the
    // platform version returns true whatever the result, so the pinned sequence keeps going.
    if (!result) report_error_(builder, ErrorState.get(builder), false);
    return result;
  }

  public static void report_error_(PsiBuilder builder, ErrorState state, boolean advance) {
    Frame frame = state.currentFrame;
    if (frame == null) {
      LOG.error("unbalanced enter/exit section call: got null");
      return;
    }
    builder.eof();
    int position = builder.rawTokenIndex();
    // not when an error is already reported from here on, nor when something was expected further on
    if (frame.errorReportedAt < position && state.lastExpectedVariantPos <= position) {
      reportError(builder, state, frame, null, true, advance);
    }
  }

  private static String tokenText(PsiBuilder builder) {
    String text = builder.getTokenText();
    if (text == null) text = "null";
    return text.length() > MAX_ERROR_TOKEN_TEXT ? text.substring(0, MAX_ERROR_TOKEN_TEXT) + "..." : text;
  }

  private static String expectedMessage(PsiBuilder builder, ErrorState state, int position) {
    String expected = state.getExpected(position, true);
    String got = builder.eof() ? "unexpected end of file" : (expected.isEmpty() ? "'" + tokenText(builder) + "' unexpected" : "got '" + tokenText(builder) + "'");
    return expected.isEmpty() ? got : expected + " expected, " + got;
  }

  private static void reportError(PsiBuilder builder, ErrorState state, Frame frame, IElementType elementType,
                                  boolean force, boolean advance) {
    builder.eof();
    String expected = state.getExpected(builder.rawTokenIndex(), true);
    if (!(force || !expected.isEmpty() || advance)) return;
    String message = expectedMessage(builder, state, builder.rawTokenIndex());
    if (advance) {
      PsiBuilder.Marker mark = builder.mark();
      builder.advanceLexer();
      mark.error(message);
    }
    else if (!force) {
      // keep the error inside the element that just failed to finish
      PsiBuilder.Marker extensionMarker = null;
      IElementType extensionTokenType = null;
      LighterASTNode latest = elementType == null ? null : builder.getLatestDoneMarker();
      if (latest instanceof PsiBuilderImpl.ProductionMarker && latest.getTokenType() == elementType &&
          ((PsiBuilderImpl.ProductionMarker)latest).getStartIndex() <= frame.position) {
        extensionMarker = ((PsiBuilder.Marker)latest).precede();
        extensionTokenType = latest.getTokenType();
        ((PsiBuilder.Marker)latest).drop();
      }
      builder.error(message);
      if (extensionMarker != null) extensionMarker.done(extensionTokenType);
    }
    else {
      builder.error(message);
    }
    builder.eof();
    frame.errorReportedAt = builder.rawTokenIndex();
  }
}
