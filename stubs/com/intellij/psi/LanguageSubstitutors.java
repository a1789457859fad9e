// Stand-in copy of the IntelliJ Platform's com.intellij.psi.LanguageSubstitutors: Debian's 2018.3
// class lacks getInstance(), which FreemarkerFileViewProvider calls. It keeps the 2018.3 members that
// the core's own classes use (INSTANCE, substituteLanguage, cancelReparsing); the stand-in IDE never
// reparses files on a substitution change, so cancelReparsing has nothing to cancel.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class LanguageSubstitutors extends LanguageExtension<LanguageSubstitutor> {
    public static final LanguageSubstitutors INSTANCE = new LanguageSubstitutors();

    private LanguageSubstitutors() {
        super("com.intellij.lang.substitutor");
    }

    public static LanguageSubstitutors getInstance() {
        return INSTANCE;
    }

    /** The first registered substitutor's answer for the file, else the language itself. */
    public Language substituteLanguage(Language lang, VirtualFile file, Project project) {
        for (LanguageSubstitutor substitutor : forKey(lang)) {
            Language language = substitutor.getLanguage(file, project);
            if (language != null) {
                return language;
            }
        }
        return lang;
    }

    public static void cancelReparsing(VirtualFile file) {
    }
}
