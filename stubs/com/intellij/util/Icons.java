// Stand-in for the IntelliJ Platform's com.intellij.util.Icons (absent from the 2018.3 jars): the icon constants the
// plug-in uses, taken from the 2018.3 AllIcons.
package com.intellij.util;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

public interface Icons {
    Icon XML_TAG_ICON = AllIcons.Nodes.Tag;
}
