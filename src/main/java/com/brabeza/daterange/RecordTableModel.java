/*
 * Presents a list of records as a Swing table whose visible rows are a filtered subset of them.
 * load fills a shared record vector and a RowSelection. The selection's inclusion flags become
 * rowMap, which maps each visible row to a record position, while rowIndex maps record ids to
 * positions. Selection-changing calls only set a dirty flag, and getRowCount, getValueAt and
 * toRecordRow rebuild rowMap before reading it. getValueAt resolves the column's field, and
 * formatValue turns the raw field into display text, a localized label, a DurationValue or null.
 * selectedRow holds a record position, and nextRecord and previousRecord step through records in
 * visible order.
 */
package com.brabeza.daterange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.spv.App;
import com.brabeza.spv.Log;
import com.brabeza.spv.Messages;
import com.brabeza.spv.Resources;

/**
 * The five column-model callbacks below are empty, so moving or resizing columns never changes
 * this model's state.
 */
public class RecordTableModel extends AbstractTableModel implements TableColumnModelListener, RecordListener, RecordSource {
    /**
     * Shown for true and false in the boolean fields that formatValue lists.
     */
    static final String yesText = Messages.get(decodeString(xorChars("")));
    static final String noText = Messages.get(decodeString(xorChars("")));
    private RowSelection selection = null;
    /**
     * Static, so one vector is shared by every instance. The constructor and load each replace it,
     * and every position-based lookup indexes into it.
     */
    private static Vector<com.brabeza.FilterObserver> records = null;
    /**
     * Number of visible rows, equal to the used length of rowMap.
     */
    private int rowCount = 0;
    /**
     * Set by selection changes. Readers that see it true call rebuildRows before using rowMap or
     * rowCount.
     */
    private boolean dirty = false;
    /**
     * One flag per record position, taken from the selection; true means the record is shown.
     */
    private boolean[] included;
    /**
     * Maps a visible row to a record position. It is ascending because rebuildRows scans included
     * in order.
     */
    private int[] rowMap;
    /**
     * Maps a record id to its position in records. rebuildIndex rebuilds it after loading or
     * inserting.
     */
    private HashMap<Integer, Integer> rowIndex;
    private Vector<com.brabeza.Column> columns = null;
    /**
     * Record position, not visible row, of the current record; -1 means none.
     */
    private int selectedRow = -1;
    /**
     * Highest value of field 8 seen across loaded or inserted records.
     */
    private int maxLevel = 0;


    /**
     * Builds the columns and registers with the application, but leaves selection null. load must
     * run before rebuildRows or anything else that consults the selection.
     */
    public RecordTableModel() {
        super();
        records = new Vector<com.brabeza.FilterObserver>();
        rowIndex = new HashMap<Integer, Integer>();
        rebuildColumns();
        App.getInstance().addListener(this);
    }

    /**
     * Creates one Column per field index in order, so at construction column i shows field i.
     * Width defaults to 60, right-aligned. For example, i = 1 gives width 280, left-aligned, and i
     * = 160 gives width 150, left-aligned.
     */
    public void rebuildColumns() {
        int i;
        int width;
        com.brabeza.Alignment alignment;

        columns = new Vector<com.brabeza.Column>(com.brabeza.FieldDef.COUNT);
        for (i = 0; i < com.brabeza.FieldDef.COUNT; i++) {
            width = 60;
            alignment = com.brabeza.Alignment.RIGHT;

            switch (i) {
                case 0:
                    width = 25;
                    break;

                case 1:
                    width = 280;
                    alignment = com.brabeza.Alignment.LEFT;
                    break;

                case 6:
                    width = 210;
                    alignment = com.brabeza.Alignment.LEFT;
                    break;

                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:
                    width = 150;
                    alignment = com.brabeza.Alignment.LEFT;
                    break;

                default:
                    break;
            }

            // On platform flag 1 the width passes through Resources.scaled and is truncated to
            // int.
            if (Resources.getPlatformFlag() == 1) width = (int) Resources.scaled(width);
            columns.add(new com.brabeza.Column(i, alignment, width));
        }
    }


    /**
     * Collects the included record positions in order to form rowMap. For example, included =
     * [true, false, true, true] gives mapping [0, 2, 3] and rowCount 3, and rowMap is trimmed to
     * those three entries. Requires a non-null selection.
     */
    public void rebuildRows() {
        int i;

        included = selection.getIncluded();
        int[] mapping = new int[included.length];
        int index = 0;
        for (i = 0; i < included.length; i++) {
            if (included[i]) {
                mapping[index++] = i;
            }
        }
        rowCount = index;
        rowMap = new int[rowCount];
        System.arraycopy(mapping, 0, rowMap, 0, rowCount);
        // Clearing dirty lets later readers skip the rebuild until the next selection change.
        dirty = false;
    }

    /**
     * Rebuilds lazily so the count reflects selection changes made since the last read.
     */
    public int getRowCount() {
        if (dirty) rebuildRows();
        return rowCount;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int index) {
        return getColumn(index).getName();
    }

    public com.brabeza.Column getColumn(int index) {
        return columns.elementAt(index);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }


    /**
     * Maps the visible row through rowMap, then the column to its field, and formats that field.
     * For example, with rowMap [0, 2, 3], row 1 reads record 2. A row or column out of range
     * yields an empty string instead of throwing.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        int index = rowIndex;

        if (dirty) rebuildRows();
        if (index >= 0 && index < rowMap.length) {
            if (columnIndex >= 0 && columnIndex < columns.size()) {
                index = rowMap[index];
                com.brabeza.Column column = getColumn(columnIndex);
                int field = column.getField();
                result = getValue(index, field);
            }
        }

        return result;
    }


    /**
     * Takes a record position, not a visible row. Positions outside records give an empty string.
     */
    public Object getValue(int index, int field) {
        Object result = "";

        if (index < 0 || index >= records.size()) return result;
        com.brabeza.FilterObserver record = records.elementAt(index);
        return formatValue(field, record);
    }

    /**
     * Chooses the display form by field. Fields at or beyond COUNT are logged and shown empty, and
     * duration fields are wrapped in DurationValue. The switch handles text, booleans, joined
     * keys, status and mode labels, and fields it does not list return their raw value.
     */
    private Object formatValue(int field, com.brabeza.FilterObserver record) {
        String text;
        LinkedList<Integer> ids;
        Object result = null;
        com.brabeza.RecordGroup group;

        if (field >= com.brabeza.FieldDef.COUNT) {
            Log.error(Messages.get(labels[9]));
            return "";
        } else if (com.brabeza.FieldDef.fromIndex(field).getKind() == com.brabeza.DataKind.DURATION) {
            return new DurationValue((com.brabeza.Amount) record.getField(field));
        } else {
            switch (field) {
                // Null text becomes an empty string, so renderers receive a non-null value.
                case 1:
                case 6:
                    text = (String) record.getField(field);
                    return (null != text) ? text : "";

                // These fields are cast to boolean and shown as yesText or noText.
                case 7:
                case 11:
                case 60:
                case 61:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 139:
                case 189:
                case 191:
                    return (boolean) record.getField(field) ? yesText : noText;

                // A null group leaves the text empty.
                case 9:
                    // Join the keys of the group's records
                    group = (com.brabeza.RecordGroup) record.getField(9);
                    text = "";

                    if (null != group) {
                        Iterator<com.brabeza.RecordRef> iterator = group.getRefs().iterator();
                        while (iterator.hasNext()) {
                            com.brabeza.FilterObserver member = iterator.next().getRecord();
                            text += member.getField(0) + "";
                        }
                    }

                    // Drops the final character only when the text is longer than one character; a
                    // one-character result is kept as is.
                    if (text.length() > 1) text = text.substring(0, text.length() - 1);
                    return text;

                // Status maps to a localized label. A null status or an unlisted constant shows as
                // an empty string.
                case 25:
                    com.brabeza.Status status = (com.brabeza.Status) record.getField(field);

                    if (null == status) {
                        result = "";
                    } else {
                        switch (status) {
                            case PLANNED:
                                result = Messages.get(labels[3]);
                                break;

                            case ACTIVE:
                                result = Messages.get(labels[13]);
                                break;

                            case DONE:
                                result = Messages.get(labels[12]);
                                break;

                            case LATE:
                                result = Messages.get(labels[7]);
                                break;

                            case ON_HOLD:
                                result = Messages.get(labels[6]);
                                break;

                            case CANCELLED:
                                result = Messages.get(labels[10]);
                                break;

                            case REVIEW:
                                result = Messages.get(labels[8]);
                                break;

                            case ARCHIVED:
                                result = Messages.get(labels[2]);
                                break;

                            default:
                                result = "";
                        }
                    }
                    return result;

                // AUTOMATIC and MANUAL get their own labels, and every other mode shares the
                // default label.
                case 180:
                    com.brabeza.Mode mode = (com.brabeza.Mode) record.getField(field);

                    switch (mode) {
                        case AUTOMATIC:
                            return Messages.get(labels[1]);

                        case MANUAL:
                            return Messages.get(labels[11]);

                        default:
                            return Messages.get(labels[4]);
                    }

                case 182:
                    text = (String) record.getField(field);
                    // Falls back to field 10 when this field is null; the fallback may itself be
                    // null.
                    if (null == text) text = (String) record.getField(10);
                    return text;

                case 185:
                    text = (String) record.getField(field);
                    if (null != text && text.length() >= 1) {
                        // A value equal to labels[5] alone counts as absent and returns null.
                        if (text.equals(labels[5])) return null;
                        // Strip a leading marker and the trailing character
                        StringBuffer buffer = new StringBuffer(text);
                        int ix = buffer.indexOf(labels[5]);
                        // The marker is removed only when it sits at the very start; an occurrence
                        // later in the text stays.
                        if (ix == 0) buffer.delete(ix, labels[5].length());
                        if (text.endsWith("")) buffer.deleteCharAt(buffer.length() - 1);
                        return buffer.toString();
                    } else {
                        // Null or empty text passes through unchanged.
                        return text;
                    }

                case 186:
                    text = (String) record.getField(field);
                    if (null == text || text.length() < 1 || text.equals(labels[5])) {
                        // Reads the raw field 185 through getFieldValue, so a subclass override
                        // applies and 185's marker stripping does not. Null is returned when that
                        // value is absent too.
                        text = (String) getFieldValue(record, 185);
                        if (null == text || text.length() < 1 || text.equals(labels[5])) return null;
                    }
                    return text;

                case 188:
                    // Join the keys of the linked records
                    ids = record.getLinkedIds();
                    text = "";

                    if (null == ids || ids.size() == 0) return text;
                    for (Integer id : ids) {
                        // Ids that the current workspace cannot resolve are skipped rather than
                        // shown.
                        com.brabeza.FilterObserver linked = Workspace.current().findRecord(id);
                        if (linked == null) continue;
                        text += linked.getField(0) + "";
                    }

                    if (text.length() > 1) text = text.substring(0, text.length() - 1);
                    return text;

                // Field 190 yields null for every record.
                case 190:
                    return null;

                default:
                    return record.getField(field);
            }
        }
    }


    /**
     * Reports text only if the value is a String that Messages.isNonEmpty accepts. A non-String
     * value raises ClassCastException, is logged and yields false. The index goes to getValue
     * unchanged, so it is read as a record position.
     */
    public boolean hasText(int rowIndex, int field) {
        String text = null;
        Object value = null;

        try {
            value = getValue(rowIndex, field);

            if (value != null) {
                text = (String) (value);
            }
        } catch (ClassCastException cie) {
            Log.error(labels[16] + value);
        }

        return (null != text) && Messages.isNonEmpty(text);
    }

    public void load(com.brabeza.Preferences preferences)
            throws OutOfMemoryError, Exception {
        load(preferences, false, null);
    }

    /**
     * Replaces the model's contents with the records from preferences. It drops the first record
     * whose field 0 is 0, builds a fresh selection, marks every remaining record visible in load
     * order and rebuilds the id index. The callback receives maxLevel only when not appending and
     * the load got past the empty check.
     */
    public void load(com.brabeza.Preferences preferences, boolean appending, LevelCallback callback)
            throws OutOfMemoryError, Exception {
        int i;

        // These are reset even when the early return below keeps the previous records.
        maxLevel = 0;
        selectedRow = -1;

        try {
            LinkedList<com.brabeza.FilterObserver> loaded = preferences.getRecords();
            // An empty list returns without touching records, selection or rowMap, and without
            // calling the callback.
            if (0 == loaded.size()) return;

            for (com.brabeza.FilterObserver record : loaded) {
                i = (Integer) record.getField(0);

                if (0 == i) {
                    // Only the first record keyed 0 is removed. Breaking right after the removal
                    // keeps the for-each iterator from advancing over the modified list, which
                    // would throw ConcurrentModificationException.
                    loaded.remove(record);
                    break;
                }
            }

            records = new Vector<com.brabeza.FilterObserver>(loaded.size());
            selection = new RowSelection();
            i = 0;
            // Every loaded record starts included, so rowMap is the identity and rowCount ends
            // equal to the record count.
            included = new boolean[loaded.size()];
            rowMap = new int[loaded.size()];
            rowCount = 0;
            for (com.brabeza.FilterObserver record : loaded) {
                selection.add(record, record.isGroup());
                records.add(record);
                i = Math.max(i, (Integer) record.getField(0));
                included[rowCount] = true;
                rowMap[rowCount] = rowCount;
                // For example, levels 0, 2 and 1 give maxLevel 2.
                maxLevel = Math.max(maxLevel, (Integer) record.getField(8));
                rowCount++;
            }
            // The freshly built rowMap already matches the selection, so no lazy rebuild is
            // pending.
            dirty = false;
            rebuildIndex();
        } catch (Exception e) {
            Log.error(labels[0] + e.getMessage());
            e.printStackTrace();
            // Rethrown after logging, so callers still see the failure and the callback below is
            // skipped.
            throw e;
        }

        if (!appending) {
            if (null != callback) callback.setMaxLevel(maxLevel);
        }
    }

    /**
     * Maps each record id to its position. If two records share an id, the later position wins
     * because put overwrites.
     */
    private void rebuildIndex() {
        int i = 0;

        rowIndex.clear();
        for (com.brabeza.FilterObserver record : records) {
            rowIndex.put(record.getId(), i++);
        }
    }

    /**
     * Updates the selection and leaves the row rebuild to the next reader.
     */
    public void setChecked(Integer id, Boolean value) {
        selection.setChecked(id, value.booleanValue());
        markDirty();
    }

    /**
     * Looks up the record's position by id, then its inclusion flag. An unknown id gives -1 and so
     * false.
     */
    public boolean isChecked(Integer id) {
        int index = indexOfRecord(id);
        return index > -1 && index < included.length && included[index];
    }

    /**
     * Scans linearly and returns the first record whose key equals the argument, or null.
     */
    public com.brabeza.FilterObserver findByKey(String key) {
        for (com.brabeza.FilterObserver record : records) {
            if (key.equals(record.getKey())) return record;
        }
        return null;
    }

    /**
     * Returns -1 for ids missing from rowIndex.
     */
    public int indexOfRecord(Integer recordId) {
        Integer result = rowIndex.get(recordId);
        return null == result ? -1 : result;
    }

    /**
     * Negative rows clamp to 0 before mapping. For example, with rowMap [0, 2, 3], rows -4 and 0
     * both give record 0.
     */
    public int toRecordRow(int rowIndex) {
        if (rowIndex < 0) rowIndex = 0;
        if (dirty) rebuildRows();
        return rowMap[rowIndex];
    }

    /**
     * Takes a record position. An out-of-range position is logged with the current size and gives
     * null.
     */
    public com.brabeza.FilterObserver getRecord(int rowIndex) {
        try {
            com.brabeza.FilterObserver record = records.elementAt(rowIndex);
            return (null != record) ? record : null;
        } catch (IndexOutOfBoundsException ie) {
            Log.error(labels[17] + rowIndex + labels[18] + records.size());
            ie.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the visible row to a record and returns its id. 1 is returned when the mapped position
     * is past the end of records.
     */
    public Integer getRecordId(int rowIndex) {
        Integer result = 1;
        int index = toRecordRow(rowIndex);
        if (records.size() > index) {
            com.brabeza.FilterObserver record = records.elementAt(index);
            if (null != record) result = record.getId();
        }

        return result;
    }

    private void markDirty() {
        dirty = true;
    }

    public void selectAll() {
        if (null != selection) {
            selection.selectAll();
            markDirty();
        }
    }

    public void clearSelection() {
        if (null != selection) {
            selection.clearAll();
            markDirty();
        }
    }

    /**
     * Marks dirty even when the id is null, so the next reader still rebuilds.
     */
    public void uncheck(Integer recordId) {
        if (null != recordId) {
            selection.uncheck(recordId);
        }
        markDirty();
    }

    /**
     * Unlike the other selection setters, this rebuilds rows at once instead of waiting for a
     * reader.
     */
    public void setSelected(Integer recordId, boolean value) {
        if (null != recordId) {
            selection.setSelected(recordId, value);
        }
        markDirty();
        rebuildRows();
    }

    /**
     * Takes a record position. A missing record is logged and reported as enabled; otherwise
     * enabled means the selection does not exclude its id.
     */
    public boolean isRowEnabled(int rowIndex) {
        com.brabeza.FilterObserver record = getRecord(rowIndex);
        if (null == record) {
            Log.error(labels[15] + rowIndex);
            return true;
        }

        return !selection.isExcluded(record.getId());
    }

    /**
     * Goes through the id index. An unknown record maps to -1, getRecord catches the out-of-range
     * access and returns null, and so the result is true.
     */
    public boolean isRecordEnabled(com.brabeza.FilterObserver record) {
        return isRowEnabled(indexOfRecord(record.getId()));
    }

    /**
     * Takes a record position and asks the selection whether that record's id is selected.
     */
    public boolean isRowSelected(int rowIndex) {
        com.brabeza.FilterObserver record = getRecord(rowIndex);
        return selection.isSelected(record.getId());
    }

    public int getRecordCount() {
        return records.size();
    }


    /**
     * Methods of TableColumnModelListener interface
     */
    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    /**
     * Takes a record position and returns its field 9 cast to a group.
     */
    public com.brabeza.RecordGroup getRecordGroup(int rowIndex) {
        com.brabeza.FilterObserver record = records.elementAt(rowIndex);
        if (null != record) return (com.brabeza.RecordGroup) record.getField(9);
        return null;
    }

    /**
     * Finds the record's position with indexOf. A record not in the list is logged as a warning
     * and leaves selectedRow unchanged, and a non-record argument is ignored without logging.
     */
    public void setSelectedRecord(Object object) {
        if (object instanceof com.brabeza.FilterObserver) {
            com.brabeza.FilterObserver record = (com.brabeza.FilterObserver) object;
            int row = records.indexOf(record);
            if (row > -1) {
                selectedRow = row;
                return;
            }
            Log.warning(labels[14]);
        }
    }

    /**
     * Negative rows are ignored, so this cannot reset the selection to -1.
     */
    public void setSelectedRow(int row) {
        if (row > -1) selectedRow = row;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * Returns the record at the selected position, or null when none is selected.
     */
    public com.brabeza.FilterObserver getSelectedRecord() {
        if (selectedRow > -1) {
            return records.elementAt(selectedRow);
        }
        return null;
    }

    /**
     * Steps to the next visible row in rowMap order and makes it current. At the last visible row
     * it stays put and returns that row's record. For example, with rowMap [0, 2, 3] and
     * selectedRow 2, the current record sits at row 1, so row 2 is taken and record 3 becomes
     * current.
     */
    public com.brabeza.FilterObserver nextRecord() {
        int rowIndex = findRowPosition(selectedRow);
        if (rowIndex != -1) {
            if (++rowIndex < rowMap.length) {
                setSelectedRow(toRecordRow(rowIndex));
            } else {
                --rowIndex;
            }

            return records.elementAt(rowMap[rowIndex]);
        }

        // When the current record is not visible, including selectedRow -1, the step uses record
        // positions instead: -1 moves to record 0, and the last record stays last.
        setSelectedRow(Math.min(selectedRow + 1, records.size() - 1));
        return records.elementAt(selectedRow);
    }

    /**
     * Mirrors nextRecord: it moves one visible row earlier and stays at the first visible row when
     * already there.
     */
    public com.brabeza.FilterObserver previousRecord() {
        int rowIndex = findRowPosition(selectedRow);
        if (rowIndex != -1) {
            if (--rowIndex > -1) {
                setSelectedRow(toRecordRow(rowIndex));
            } else {
                ++rowIndex;
            }

            return records.elementAt(rowMap[rowIndex]);
        }
        // A current record that is not visible steps back one record position, stopping at 0.
        setSelectedRow(Math.max(selectedRow - 1, 0));
        return records.elementAt(selectedRow);
    }

    public boolean isSortable() {
        return true;
    }

    /**
     * Reverse lookup in rowMap: returns the visible row that shows the given record position, or
     * -1. Runs in time linear in the number of visible rows.
     */
    public int findRowPosition(int target) {
        for (int i = 0; i < rowMap.length; i++) {
            if (target == rowMap[i]) return i;
        }
        return -1;
    }

    /**
     * Performs the same search as findRowPosition, applied to selectedRow.
     */
    public int findSelectedPosition() {
        for (int i = 0; i < rowMap.length; i++) {
            if (selectedRow == rowMap[i]) return i;
        }
        return -1;
    }

    /**
     * Returns the given field of the record; subclasses may override it
     */
    public Object getFieldValue(com.brabeza.FilterObserver record, int field) {
        return record.getField(field);
    }

    /**
     * A record can expand when it is a group or has a non-null children list, even an empty one.
     */
    public boolean isExpandable(int rowIndex) {
        com.brabeza.FilterObserver record = getRecord(rowIndex);
        if (null != record) {
            return record.isGroup() || (null != (record.getChildren()));
        }
        return false;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        RecordTableModel result = (RecordTableModel) super.clone();

        return (result instanceof RecordTableModel) ? result : null;
    }

    /**
     * Reload and clear notifications are accepted but change nothing here.
     */
    public void onReload() {

    }


    public void onClear() {

    }

    /**
     * Walks the record and its children depth first, inserting each into the selection and raising
     * maxLevel from field 8. It does not add anything to records.
     */
    void addRecordTree(com.brabeza.FilterObserver record) {
        /** Add the parent record */
        selection.insert(record);
        maxLevel = Math.max(maxLevel, (Integer) record.getField(8));

        if (null != record.getChildren()) {
            for (com.brabeza.FilterObserver child : record.getChildren()) {
                addRecordTree(child);
            }
        }
    }

    /**
     * Adds the parent's tree to the selection, then inserts the children into records right after
     * the parent. If the parent is not in records, indexOf gives -1 and the children go to
     * position 0. The id index and visible rows are rebuilt at once. Does nothing before load has
     * created a selection.
     */
    public void insertRecords(com.brabeza.FilterObserver parent, List<com.brabeza.FilterObserver> children) {
        if (null != selection) {
            addRecordTree(parent);
            if (null != children) {
                // Presence is judged by the first child alone.
                if (!records.contains(children.get(0))) {
                    // Children already in the list are not added again
                    records.addAll(records.indexOf(parent) + 1, children);
                }
            }
            rebuildIndex();
            rebuildRows();
        }
    }


    public void setFilters(List<com.brabeza.NamedItem> list) {
    }


    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Returns the key for position c, repeating every five positions. For example, c = 7 gives 7 %
     * 5 = 2 and key 0x3C.
     */
    private static final int __perm(int c) {
        switch (c % 5) {
            case 0:
                return 0x77;
            case 1:
                return 0x02;
            case 2:
                return 0x3C;
            case 3:
                return 0x16;
            default:
                return 0x21;
        }
    }

    /**
     * Copies the string into a new char array. A one-character array is first XORed with 0x21,
     * which combined with the position-0 key 0x77 gives an overall XOR of 0x56.
     */
    private static final char[] xorChars(String src) {
        char[] buffer = src.toCharArray();
        // Single-character strings get an extra XOR
        if (buffer.length == 1) {
            buffer[0] ^= 0x21;
        }
        return buffer;
    }

    /**
     * XORs each char in place with the key for its position, then interns the result so equal
     * strings share one instance.
     */
    private static final String decodeString(char[] ob) {
        int i = 0, len = ob.length;
        // XOR each character with a five-value repeating key
        while (i < len) {
            ob[i] ^= __perm(i);
            i++;
        }
        return new String(ob).intern();
    }

    // Decoded string table
    private static final String[] labels = new String[]{
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};
}
