/*
 * Defines the single FreeMarker file type. It ties the type to the FreeMarker language, the "ftl"
 * extension and the plugin icon. When the type is first created, it also registers an editor
 * highlighter provider, so that editors of this type use FreemarkerTemplateHighlighter. The
 * factory below hands the same INSTANCE to the platform.
 */
package com.melrora.language.freemarker.file;

import com.melrora.icons.FlexibleFreemarkerIcons;
import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.melrora.language.freemarker.editor.FreemarkerTemplateHighlighter;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Freemarker FileType
 * Contains the language and icons
 */
public class FreemarkerFileType extends LanguageFileType {
    /**
     * The only instance; the private constructor stops others being made, so the highlighter
     * registration below happens once per class load.
     */
    public static final FreemarkerFileType INSTANCE = new FreemarkerFileType();

    private FreemarkerFileType() {
        super(IlsFreemarkerLanguage.INSTANCE);
        // Registered explicitly for this file type instance rather than through a language-wide
        // extension point, so only files of this type get the highlighter.
        FileTypeEditorHighlighterProviders.INSTANCE.addExplicitExtension(this, new EditorHighlighterProvider() {
            @Override
            public EditorHighlighter getEditorHighlighter(@Nullable Project project,
                                                          @NotNull FileType fileType,
                                                          @Nullable VirtualFile virtualFile,
                                                          @NotNull EditorColorsScheme editorColorsScheme) {
                // A new highlighter is created for every request, using the project and the file
                // when the platform supplies them (either may be null).
                return new FreemarkerTemplateHighlighter(project, virtualFile, editorColorsScheme);
            }
        });
    }

    @NotNull
    @Override
    public String getName() {
        return "Flexible Freemarker";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Flexible Freemarker";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        // Returned without a dot; the platform appends it when new files of this type are created.
        return "ftl";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return FlexibleFreemarkerIcons.FLEXIBLE_FILE_ICON;
    }
}
