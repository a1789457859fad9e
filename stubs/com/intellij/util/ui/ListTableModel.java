// Stand-in copy of the IntelliJ Platform's com.intellij.util.ui.ListTableModel: Debian's 2018.3 copy
// lacks setItem(int, Item), which ElementDetailControls' edit action calls. Every 2018.3 member is
// kept: a table model over a list of items, one ColumnInfo per column.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * A table model over a list of items: each column's ColumnInfo reads a row's item for display
 * (valueOf), writes edits back into it (setValue) and decides whether the cell is editable. The
 * list passed to a constructor or setItems is kept and changed in place. Row methods edit that
 * list and then fire the matching table event. getItems returns a read-only view.
 * getDefaultSortKey gives a key only for an in-range, sortable column.
 */
public class ListTableModel<Item> extends TableViewModel<Item> implements EditableModel {
    private ColumnInfo[] myColumnInfos;
    private List<Item> myItems;
    private int mySortByColumn;
    private boolean myIsSortable;
    private SortOrder mySortOrder;

    public ListTableModel(ColumnInfo... columnInfos) {
        this(columnInfos, new ArrayList<>(), 0);
    }

    public ListTableModel(ColumnInfo[] columnInfos, List<Item> items, int selectedColumn) {
        this(columnInfos, items, selectedColumn, SortOrder.ASCENDING);
    }

    public ListTableModel(ColumnInfo[] columnInfos, List<Item> items) {
        this(columnInfos, items, 0);
    }

    public ListTableModel(ColumnInfo[] columnInfos, List<Item> items, int selectedColumn, SortOrder order) {
        myColumnInfos = columnInfos;
        myItems = items;
        mySortByColumn = selectedColumn;
        mySortOrder = order;
        setSortable(true);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return myColumnInfos[columnIndex].isCellEditable(myItems.get(rowIndex));
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return myColumnInfos[columnIndex].getColumnClass();
    }

    @Override
    public ColumnInfo[] getColumnInfos() {
        return myColumnInfos;
    }

    @Override
    public String getColumnName(int column) {
        return myColumnInfos[column].getName();
    }

    @Override
    public int getRowCount() {
        return myItems.size();
    }

    @Override
    public RowSorter.SortKey getDefaultSortKey() {
        if (mySortByColumn != -1 && mySortByColumn < myColumnInfos.length && myColumnInfos[mySortByColumn].isSortable()) {
            return new RowSorter.SortKey(mySortByColumn, mySortOrder);
        }
        return null;
    }

    @Override
    public Item getRowValue(int row) {
        return myItems.get(row);
    }

    @Override
    public int getColumnCount() {
        return myColumnInfos.length;
    }

    @Override
    public void setItems(List<Item> items) {
        myItems = items;
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return myColumnInfos[columnIndex].valueOf(myItems.get(rowIndex));
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        setValueAt(aValue, rowIndex, columnIndex, true);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex, boolean notifyListeners) {
        if (rowIndex < myItems.size()) {
            myColumnInfos[columnIndex].setValue(myItems.get(rowIndex), aValue);
            if (notifyListeners) {
                fireTableCellUpdated(rowIndex, columnIndex);
            }
        }
    }

    /** Returns true when the columns changed. */
    public boolean setColumnInfos(ColumnInfo[] columnInfos) {
        if (myColumnInfos != null && java.util.Arrays.equals(columnInfos, myColumnInfos)) {
            return false;
        }
        myColumnInfos = columnInfos;
        fireTableStructureChanged();
        return true;
    }

    @Override
    public List<Item> getItems() {
        return Collections.unmodifiableList(myItems);
    }

    protected Object getAspectOf(int column, Object item) {
        return myColumnInfos[column].valueOf(item);
    }

    @Override
    public void setSortable(boolean isSortable) {
        myIsSortable = isSortable;
    }

    @Override
    public boolean isSortable() {
        return myIsSortable;
    }

    public int indexOf(Item item) {
        return myItems.indexOf(item);
    }

    @Override
    public void addRow() {
    }

    @Override
    public void removeRow(int idx) {
        myItems.remove(idx);
        fireTableRowsDeleted(idx, idx);
    }

    @Override
    public void exchangeRows(int idx1, int idx2) {
        Collections.swap(myItems, idx1, idx2);
        if (idx1 < idx2) {
            fireTableRowsUpdated(idx1, idx2);
        } else {
            fireTableRowsUpdated(idx2, idx1);
        }
    }

    @Override
    public boolean canExchangeRows(int oldIndex, int newIndex) {
        return true;
    }

    public void addRow(Item item) {
        myItems.add(item);
        fireTableRowsInserted(myItems.size() - 1, myItems.size() - 1);
    }

    public void insertRow(int index, Item item) {
        myItems.add(index, item);
        fireTableRowsInserted(index, index);
    }

    public void addRows(Collection<Item> items) {
        myItems.addAll(items);
        fireTableRowsInserted(myItems.size() - items.size(), myItems.size() - 1);
    }

    public Item getItem(int rowIndex) {
        return myItems.get(rowIndex);
    }

    /** Newer platform member: replaces the item in a row. */
    public void setItem(int rowIndex, Item item) {
        myItems.set(rowIndex, item);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }
}
