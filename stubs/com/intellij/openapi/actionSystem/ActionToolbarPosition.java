// Stand-in for the IntelliJ Platform's com.intellij.openapi.actionSystem.ActionToolbarPosition
// (absent from the 2018.3 jars): the side of a decorated list or table its toolbar sits on (the
// default, above it, or the one the plug-in asks for, to its right).
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition {
    TOP, RIGHT
}
