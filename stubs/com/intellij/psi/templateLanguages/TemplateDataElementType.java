/*
 * Stand-in for com.intellij.psi.templateLanguages.TemplateDataElementType (platform code no
 * registry serves): the content element type of the template data PSI file of a template
 * language file. Parsing it builds the data language's tree for real: the file text is run
 * through the template language's lexer; the tokens of the template element type are the template
 * text, which is parsed alone with the data language's parser; every other range is put back into
 * that tree as an outer-language leaf (of the outer element type), so the data tree covers the
 * whole file text, as in the platform.
 */
package com.intellij.psi.templateLanguages;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.OuterLanguageElementImpl;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.CharTable;
import com.intellij.util.LocalTimeCounter;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class TemplateDataElementType extends IFileElementType implements ITemplateDataElementType {

  private final IElementType myTemplateElementType;
  protected final IElementType myOuterElementType;

  public TemplateDataElementType(@NonNls String debugName, Language language,
                                 @NotNull IElementType templateElementType, @NotNull IElementType outerElementType) {
    super(debugName, language);
    myTemplateElementType = templateElementType;
    myOuterElementType = outerElementType;
  }



  protected Lexer createBaseLexer(TemplateLanguageFileViewProvider viewProvider) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(viewProvider.getBaseLanguage());
    return definition.createLexer(viewProvider.getManager().getProject());
  }

  protected Language getTemplateFileLanguage(TemplateLanguageFileViewProvider viewProvider) {
    return viewProvider.getTemplateDataLanguage();
  }

  @Override
  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    CharTable charTable = SharedImplUtil.findCharTableByTree(chameleon);
    FileElement fileElement = TreeUtil.getFileElement((TreeElement)chameleon);
    PsiFile psiFile = (PsiFile)fileElement.getPsi();
    FileViewProvider provider = psiFile.getOriginalFile().getViewProvider();
    if (!(provider instanceof TemplateLanguageFileViewProvider)) {
      provider = psiFile.getViewProvider();
    }
    if (!(provider instanceof TemplateLanguageFileViewProvider)) {
      throw new IllegalStateException("template data needs a TemplateLanguageFileViewProvider, got " + provider);
    }
    TemplateLanguageFileViewProvider viewProvider = (TemplateLanguageFileViewProvider)provider;
    CharSequence sourceCode = chameleon.getChars();

    List<TextRange> outerRanges = new ArrayList<>();
    CharSequence templateText = createTemplateText(sourceCode, createBaseLexer(viewProvider), outerRanges);
    PsiFile templateFile = createPsiFileFromSource(getTemplateFileLanguage(viewProvider), templateText, psiFile.getManager());
    FileElement templateFileElement = ((PsiFileImpl)templateFile).calcTreeElement();

    DebugUtil.startPsiModification("template language parsing");
    try {
      insertOuters(templateFileElement, sourceCode, outerRanges, charTable);
      return templateFileElement.getFirstChildNode();
    }
    finally {
      DebugUtil.finishPsiModification();
    }
  }

  /**
   * The template text (the base lexer's tokens of the template element type, joined), and in
   * outerRanges the ranges of the source left out of it, adjacent ones merged.
   */
  protected CharSequence createTemplateText(@NotNull CharSequence sourceCode, @NotNull Lexer baseLexer,
                                            @NotNull List<TextRange> outerRanges) {
    StringBuilder result = new StringBuilder(sourceCode.length());
    baseLexer.start(sourceCode);
    int outerStart = -1;
    while (baseLexer.getTokenType() != null) {
      int start = baseLexer.getTokenStart();
      int end = baseLexer.getTokenEnd();
      if (isTemplateText(baseLexer.getTokenType())) {
        if (outerStart >= 0) {
          outerRanges.add(new TextRange(outerStart, start));
          outerStart = -1;
        }
        result.append(sourceCode, start, end);
      }
      else if (outerStart < 0) {
        outerStart = start;
      }
      baseLexer.advance();
    }
    if (outerStart >= 0 && outerStart < sourceCode.length()) {
      outerRanges.add(new TextRange(outerStart, sourceCode.length()));
    }
    return result;
  }

  protected boolean isTemplateText(IElementType tokenType) {
    return tokenType == myTemplateElementType;
  }

  protected PsiFile createPsiFileFromSource(final Language language, CharSequence sourceCode, PsiManager manager) {
    LightVirtualFile virtualFile = new LightVirtualFile("foo", new TemplateFileType(language), sourceCode, LocalTimeCounter.currentTime());
    FileViewProvider viewProvider = new SingleRootFileViewProvider(manager, virtualFile, false) {
      @NotNull
      @Override
      public Language getBaseLanguage() {
        return language;
      }
    };
    SingleRootFileViewProvider.doNotCheckFileSizeLimit(virtualFile);
    PsiFile file = viewProvider.getPsi(language);
    if (file == null) {
      throw new IllegalStateException("no PSI file for the template data language " + language
                                      + " (is a parser definition registered for it?)");
    }
    return file;
  }

  /** Puts the outer ranges (source offsets) back into the tree built from the template text. */
  private void insertOuters(FileElement root, CharSequence sourceCode, List<TextRange> outerRanges, CharTable table) {
    // This one patcher serves every data language, whereas the platform asks its TREE_PATCHER
    // language extension for the patcher registered for the data language and uses a simple
    // default only when none is registered.
    TreePatcher patcher = new TreePatcher() {
      @Override
      public void insert(CompositeElement parent, TreeElement anchorBefore, OuterLanguageElement toInsert) {
        if (anchorBefore != null) anchorBefore.rawInsertBeforeMe((TreeElement)toInsert);
        else parent.rawAddChildren((TreeElement)toInsert);
      }
    };
    int treeOffset = 0;
    LeafElement leaf = TreeUtil.findFirstLeaf(root);
    for (TextRange range : outerRanges) {
      int rangeStart = range.getStartOffset();
      while (leaf != null && treeOffset < rangeStart) {
        treeOffset += leaf.getTextLength();
        if (treeOffset > rangeStart) {
          leaf = patcher.split(leaf, leaf.getTextLength() - (treeOffset - rangeStart), table);
          treeOffset = rangeStart;
        }
        leaf = TreeUtil.nextLeaf(leaf);
      }
      OuterLanguageElement outer = createOuterLanguageElement(range.subSequence(sourceCode));
      if (leaf == null) {
        root.rawAddChildren((TreeElement)outer);
      }
      else {
        patcher.insert(leaf.getTreeParent(), leaf, outer);
      }
      treeOffset = range.getEndOffset();
    }
  }

  protected OuterLanguageElement createOuterLanguageElement(CharSequence text) {
    if (myOuterElementType instanceof ILeafElementType) {
      return (OuterLanguageElement)((ILeafElementType)myOuterElementType).createLeafNode(text);
    }
    return new OuterLanguageElementImpl(myOuterElementType, text);
  }

  /** The file type of the template text's own PSI file: the data language's. */
  protected static class TemplateFileType extends LanguageFileType {
    private final Language myLanguage;

    protected TemplateFileType(Language language) {
      super(language);
      myLanguage = language;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
      return "";
    }

    @NotNull
    @Override
    public String getDescription() {
      return "fake for language " + myLanguage.getID();
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myLanguage.getID();
    }
  }
}
