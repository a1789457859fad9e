// Stand-in for the IntelliJ Platform's com.intellij.openapi.options.colors.ColorDescriptor (absent from the 2018.3
// jars): a plain-colour entry of a colour settings page. The plug-in's page has none, so only the empty array is here.
package com.intellij.openapi.options.colors;

public final class ColorDescriptor {
    public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];

    private ColorDescriptor() {
    }
}
