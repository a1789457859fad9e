/*
 * Stand-in for com.intellij.openapi.fileTypes.StdFileTypes (platform code the Debian jars lack):
 * the standard file types the plug-in reads. HTML's language is Debian's HTMLLanguage.INSTANCE
 * (its file type is the HtmlFileType stand-in), PLAIN_TEXT is Debian's PlainTextFileType, whose
 * language is PlainTextLanguage.INSTANCE.
 */
package com.intellij.openapi.fileTypes;

import com.intellij.ide.highlighter.HtmlFileType;

public class StdFileTypes {
  public static volatile LanguageFileType HTML = HtmlFileType.INSTANCE;
  public static volatile LanguageFileType PLAIN_TEXT = PlainTextFileType.INSTANCE;

  protected StdFileTypes() {
  }
}
