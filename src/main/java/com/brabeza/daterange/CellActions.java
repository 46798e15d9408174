/*
 * Static handlers for record table cells. handleClick converts view indices to model indices, acts
 * only on model column 1 and then notifies listeners of the record. performAction chooses its work
 * by the column's type, and when TableView.TABLE_SVN_INTEGRATION is nonzero its cases fall through
 * so the later steps run too.
 */
package com.brabeza.daterange;

import java.util.Date;

import com.brabeza.FieldDef;
import com.brabeza.FilterObserver;
import com.brabeza.TimeUnit;
import com.brabeza.spv.App;
import com.brabeza.spv.Constants;
import com.brabeza.spv.Resources;

public class CellActions {
	public CellActions() {
	}

	private static final String key = decode("");

	// strings are stored masked; this restores them
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			final int mask;
			// Each char is XORed with a mask picked by its index modulo 5, e.g. index 6 uses 6 % 5
			// = 1, mask 81; XOR undoes itself, so one pass both masks and unmasks.
			switch (i % 5) {
			case 0:
				mask = 68;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 101;
				break;
			default:
				mask = 86;
				break;
			}
			chars[i] ^= mask;
			++i;
		}
		return new String(chars).intern();
	}

	public static boolean handleClick(RecordTableModel model, RecordTable table, int row,
			int column) {
		// convert to model column / row
		row = model.toRecordRow(row);
		column = table.convertColumnIndexToModel(column);

		if (1 == column) {
			final FilterObserver fo = model.getRecord(row);

			// A record whose field 7 equals the Constants string looked up with key is skipped,
			// and the click is reported as unhandled.
			if (fo.getField(7)
					.equals(Constants.getString(key))) {
				return false;
			}

			// Removable, unlocked records join the record tree and are selected; any other record
			// is only unchecked.
			if (fo.isRemovable() && !App.isLocked(fo)) {
				App.recordModel.addRecordTree(fo);
				model.setSelected(fo.getId(), true);
				if (TableView.TABLE_SVN_INTEGRATION != 0) model.uncheck(fo.getId());
			}
			else {
				model.uncheck(fo.getId());
			}

			Notifier.getInstance().fire(fo);

			return true;
		}

		return false;
	}

	public static void performAction(RecordTableModel model, int row, int column,
			RecordAction action) {
		final int flow = TableView.TABLE_SVN_INTEGRATION;
		final FilterObserver fo = model.getRecord(row);

		// with the flag set, each case continues into the next one
		switch (FieldDef.fromIndex(column).getColumnType()) {
		case GENERIC:
			action.apply(fo);
			// With the flag zero each case stops after its own work; with it set, a GENERIC column
			// applies the action, then dispatches the doc id, a one-day range and the file open in
			// turn.
			if (0 == flow) return;
		case DOCID:
			final String docid = (String) fo.getField(6);
			// An empty doc id or a null date ends the method even when the flag is set, so the
			// later steps are skipped.
			if (docid.length() <= 0) return;
			App.dispatch(2, fo);
			if (0 == flow) return;
		case MODIFIED:
			final Date date = (Date) model.getValue(row, column);
			if (null == date) return;
			App.dispatch(6, new DateRange(date, TimeUnit.DAY));
			if (0 == flow) return;
		case OPEN:
			final String filePath = (String) fo.getField(186);
			final String fileName = (String) fo.getField(187);
			if (null != filePath && null != fileName) {
				String fullPath = filePath;
				if (fileName.length() > 0) fullPath += "" + fileName;

				if (null != fullPath && fullPath.length() > 0) {

					Resources.openFile(fullPath);
				}
			}
			break;
		}
	}
}
