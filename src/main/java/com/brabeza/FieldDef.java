/*
 * Describes each of the 220 field indexes through one shared instance per index. Each gives a
 * column name, a value kind, a column action and the value a new record starts with.
 * FilterObserver starts from those defaults, and Preferences parses field text by the kind.
 */
package com.brabeza;

/**
 * Definition of a record field: its column name, the kind of its value and what a click on its column does
 */
public class FieldDef {
    /**
     * What a click on the column of a field does
     */
    public enum ColumnType {
        GENERIC, DOCID, MODIFIED, OPEN
    }

    public static final int COUNT = 220;

    /**
     * Built once when the class loads. fromIndex returns these same instances and throws
     * ArrayIndexOutOfBoundsException for an index outside 0 to 219.
     */
    private static final FieldDef[] definitions = new FieldDef[COUNT];

    static {
        for (int i = 0; i < COUNT; i++) {
            definitions[i] = new FieldDef(i);
        }
    }

    private final int index;

    private FieldDef(int index) {
        this.index = index;
    }

    public static FieldDef fromIndex(int index) {
        return definitions[index];
    }

    public String getColumnName() {
        return Integer.toString(index);
    }

    public ColumnType getColumnType() {
        switch (index) {
            case 6:
                return ColumnType.DOCID;
            case 2:
            case 3:
            case 4:
                return ColumnType.MODIFIED;
            case 186:
            case 187:
                return ColumnType.OPEN;
            default:
                return ColumnType.GENERIC;
        }
    }

    public DataKind getKind() {
        // The two ranges are tested before the switch, so any index from 150 to 179 is TEXT and
        // any from 74 to 96 is FLAG, whatever the switch lists.
        if (index >= 150 && index <= 179) return DataKind.TEXT;
        if (index >= 74 && index <= 96) return DataKind.FLAG;
        switch (index) {
            case 0:
            case 8:
                return DataKind.INTEGER;
            case 1:
            case 6:
            case 10:
            case 182:
            case 184:
            case 185:
            case 186:
            case 187:
            case 188:
            case 190:
                return DataKind.TEXT;
            case 7:
            case 11:
            case 60:
            case 61:
            case 139:
            case 189:
            case 191:
                return DataKind.FLAG;
            case 2:
            case 3:
            case 4:
                return DataKind.DATE;
            case 5:
                return DataKind.DURATION;
            case 9:
                return DataKind.GROUP;
            case 25:
                return DataKind.STATUS;
            case 180:
                return DataKind.MODE;
            // Every index not named above, for example 12, is a NUMBER.
            default:
                return DataKind.NUMBER;
        }
    }

    /**
     * @return the value a record holds in this field until the document gives one
     */
    Object defaultValue() {
        // Field 6, a TEXT field of the DOCID column type, falls to the default branch and gets an
        // empty string. Other TEXT, NUMBER, DATE, DURATION, STATUS and GROUP fields get null, so
        // field 9 leaves a new record not a group.
        switch (getKind()) {
            case FLAG:
                return Boolean.FALSE;
            case INTEGER:
                return 0;
            case MODE:
                return Mode.AUTOMATIC;
            default:
                return ColumnType.DOCID == getColumnType() ? "" : null;
        }
    }
}
