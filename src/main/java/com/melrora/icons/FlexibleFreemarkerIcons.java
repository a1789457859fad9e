/*
 * Defines the plugin's icons as static constants, loaded from the "/icons/" resource folder
 * through IconLoader. FLEXIBLE_FILE_ICON is a two-layer LayeredIcon: the static block fills layer
 * 0 with the template-file icon, and no code here fills layer 1. getIcon prefixes a bare file name
 * with the base path.
 */
package com.melrora.icons;

import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.LayeredIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;

public class FlexibleFreemarkerIcons {
    /**
     * Built empty, then given its base layer in the static block, which runs after FREEMARKER is
     * assigned because static initialisers run in text order.
     */
    public static final LayeredIcon FLEXIBLE_FILE_ICON = new LayeredIcon(2);
    public static final int SMALL_ICON_Y_OFFSET = 9;
    public static final int SMALL_ICON_X_OFFSET = 9;
    /**
     * getIcon can run here, before ICON_BASE_PATH's declaration, because a static final String set
     * from a literal is a compile-time constant and is inlined.
     */
    public static final Icon ATTACHED_ICON = getIcon("attachedIcon.svg");
    public static final Icon PLUGIN_ICON = getIcon("pluginIcon.svg");
    public static final Icon PLUGIN_ICON_SMALL = getIcon("pluginIcon_small.svg");
    public static final Icon FREEMARKER = IconLoader.getIcon("/icons/icon_file_ftl.svg", FlexibleFreemarkerIcons.class);
    public static final Icon MELRORA = IconLoader.getIcon("/icons/melrora.svg", FlexibleFreemarkerIcons.class);
    public static final Icon TAG = IconLoader.getIcon("/icons/icon_directive.svg", FlexibleFreemarkerIcons.class);
    public static final Icon USER_TAG = IconLoader.getIcon("/icons/icon_user_directive.svg", FlexibleFreemarkerIcons.class);
    public static final Icon INLINE_EXPRESSION = IconLoader.getIcon("/icons/icon_expression.svg", FlexibleFreemarkerIcons.class);
    public static final Icon COMMENT = IconLoader.getIcon("/icons/icon_comment.svg", FlexibleFreemarkerIcons.class);

    @NonNls
    private static final String ICON_BASE_PATH = "/icons/";
    static {
        FLEXIBLE_FILE_ICON.setIcon(FREEMARKER, 0);
    }

    public static Icon getIcon(@NonNls String iconName) {
        return IconLoader.getIcon(ICON_BASE_PATH + iconName, FlexibleFreemarkerIcons.class);
    }
}
