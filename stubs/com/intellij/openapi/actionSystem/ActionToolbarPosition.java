// Stand-in for the IntelliJ Platform's com.intellij.openapi.actionSystem.ActionToolbarPosition
// (absent from the 2018.3 jars): the side of a decorated list or table its toolbar sits on.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition {
    TOP, BOTTOM, LEFT, RIGHT
}
