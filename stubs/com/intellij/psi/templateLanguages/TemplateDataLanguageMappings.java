/*
 * Stand-in for com.intellij.psi.templateLanguages.TemplateDataLanguageMappings (platform code no
 * registry serves): the per-file choice of a template data language, as the user sets it in the
 * IDE's "Template Data Languages" settings. One instance per project; a file without a mapping
 * (and no mapping for a folder above it) gives null.
 */
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateDataLanguageMappings {

  private static final Key<TemplateDataLanguageMappings> KEY = Key.create("TemplateDataLanguageMappings");
  private static final Object LOCK = new Object();

  private final Map<VirtualFile, Language> myMappings = new ConcurrentHashMap<>();

  @NotNull
  public static TemplateDataLanguageMappings getInstance(@NotNull Project project) {
    synchronized (LOCK) {
      TemplateDataLanguageMappings mappings = project.getUserData(KEY);
      if (mappings == null) {
        mappings = new TemplateDataLanguageMappings();
        project.putUserData(KEY, mappings);
      }
      return mappings;
    }
  }

  /** The language set for the file or the nearest folder above it; null when none is set. */
  @Nullable
  public Language getMapping(@Nullable VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      Language language = myMappings.get(f);
      if (language != null) return language;
    }
    return null;
  }

  /** Sets (or, with null, removes) the template data language of a file or folder. */
  public void setMapping(@NotNull VirtualFile file, @Nullable Language language) {
    if (language == null) myMappings.remove(file);
    else myMappings.put(file, language);
  }
}
