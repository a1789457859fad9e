/*
 * Stand-in for com.intellij.ide.highlighter.HtmlFileType (platform code the Debian jars lack):
 * the file type of HTML, whose language is Debian's HTMLLanguage.INSTANCE.
 */
package com.intellij.ide.highlighter;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class HtmlFileType extends LanguageFileType {

  public static final HtmlFileType INSTANCE = new HtmlFileType();

  private HtmlFileType() {
    super(HTMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "HTML";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "HTML files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "html";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
