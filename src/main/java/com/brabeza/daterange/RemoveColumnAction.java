/*
 * Removes one column from the owning TableView's table and refreshes the view. The column is found
 * by header name, taken from the view's Column entry when one exists, and from FieldDef when there
 * is none or when TableView.TABLE_SVN_INTEGRATION is nonzero.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.TableColumn;

import com.brabeza.Column;
import com.brabeza.FieldDef;

class RemoveColumnAction
extends AbstractAction {
	final int column;
	final TableView owner;
	
	RemoveColumnAction(TableView that, String name, int column) {
		super(name);
		this.owner = that;
		this.column = column;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// With only one column left the action does nothing, so the table never loses its last
		// column.
		if (owner.table.getColumnCount() > 1) {
			String columnName = null;
			final Column c = TableView.columnsOf(owner).get(column);
			if (null != c) {
				columnName = c.getName();
				if (TableView.TABLE_SVN_INTEGRATION != 0)
					columnName = FieldDef.fromIndex(column).getColumnName();
			}
			else {
				columnName = FieldDef.fromIndex(column).getColumnName();
			}
			
			final TableColumn tableColumn = owner.table.getColumn(columnName);
			owner.table.removeColumn(tableColumn);
			owner.refresh(true);
		}
	}
}
