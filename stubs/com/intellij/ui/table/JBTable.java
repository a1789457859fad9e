// Stand-in for the IntelliJ Platform's com.intellij.ui.table.JBTable (absent from the 2018.3 jars):
// a Swing table.
package com.intellij.ui.table;

import javax.swing.JTable;

public class JBTable extends JTable {
    public JBTable() {
    }
}
