/*
 * Loads a document from its XML file, keeps it in memory and writes it back. read parses the root
 * attributes, then the records recursively, then resolves group members by id once every record
 * exists, then named items, disabled ids and tables. exportTo builds the same elements in the same
 * order, so a written file reads back the same. Records are held twice: roots keeps the top-level
 * tree and records keeps every record flat, parent before child. TimeRangeList parses filters
 * against the named items, and Amount uses the week start.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.brabeza.daterange.Dataset;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The loaded document: its records, named items, report tables and settings, read from and written to its XML file
 */
public class Preferences {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private static String fontName = "";

    private String name = "";
    /**
     * Calendar.MONDAY is 2, the same default read uses when the weekStart attribute is absent.
     */
    private int weekStart = Calendar.MONDAY;
    private boolean readOnly = false;
    /**
     * Holds top-level records only; exportTo writes from these and recurses into their children.
     */
    private final LinkedList<FilterObserver> roots = new LinkedList<FilterObserver>();
    /**
     * Every record read, nested ones included, in reading order; getRecords, getKeys and the id
     * lookup in read use it.
     */
    private final LinkedList<FilterObserver> records = new LinkedList<FilterObserver>();
    private final LinkedList<NamedItem> namedItems = new LinkedList<NamedItem>();
    private final ArrayList<Integer> disabledItems = new ArrayList<Integer>();
    private final LinkedList<Dataset> tables = new LinkedList<Dataset>();

    /**
     * Sets the name of the font the program shows its text in
     */
    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * Reads a document file
     *
     * @throws Exception when the file can't be read or is not a document
     */
    public static Preferences read(File file) throws Exception {
        Element root = new SAXBuilder().build(file).getRootElement();
        // Any other root element, even a well-formed one, is rejected before anything is built.
        if (!"document".equals(root.getName())) throw new Exception("not a document: <" + root.getName() + ">");
        Preferences document = new Preferences();
        document.name = root.getAttributeValue("name", file.getName());
        document.weekStart = Integer.parseInt(root.getAttributeValue("weekStart", "2"));
        // A missing readOnly attribute gives null, which parseBoolean reads as false.
        document.readOnly = Boolean.parseBoolean(root.getAttributeValue("readOnly"));
        // Member elements are kept until every record exists, since a group may list records that
        // come later in the file.
        Map<FilterObserver, List> members = new HashMap<FilterObserver, List>();
        for (Object e : root.getChildren("record")) {
            document.roots.add(document.readRecord((Element) e, members));
        }
        // Built over the flat list so nested records resolve too; where ids repeat, the later
        // record wins.
        HashMap<Integer, FilterObserver> byId = new HashMap<Integer, FilterObserver>();
        for (FilterObserver record : document.records) {
            byId.put(record.getId(), record);
        }
        for (Map.Entry<FilterObserver, List> entry : members.entrySet()) {
            RecordGroup group = new RecordGroup();
            for (Object m : entry.getValue()) {
                FilterObserver member = byId.get(id((Element) m));
                // Member ids that match no record are dropped, so a group can hold fewer
                // references than its file lists.
                if (null != member) group.refs.add(new RecordRef(member));
            }
            // Set even when no member resolved, which still makes the record a group.
            entry.getKey().setField(9, group);
        }
        for (Object o : root.getChildren("item")) {
            Element e = (Element) o;
            NamedItem item = new NamedItem(e.getAttributeValue("name", ""));
            for (Object m : e.getChildren("member")) {
                item.ids.add(id((Element) m));
            }
            for (Object l : e.getChildren("load")) {
                Element load = (Element) l;
                // The day may carry a time or not; the key is its milliseconds since the epoch.
                item.loads.put(parseDate(load.getAttributeValue("day")).getTime(),
                        Integer.valueOf(load.getAttributeValue("value")));
            }
            document.namedItems.add(item);
        }
        for (Object d : root.getChildren("disabled")) {
            document.disabledItems.add(id((Element) d));
        }
        for (Object t : root.getChildren("table")) {
            document.tables.add(readTable((Element) t));
        }
        return document;
    }

    private static Integer id(Element e) {
        return Integer.valueOf(e.getAttributeValue("id"));
    }

    /**
     * Adds the record to the flat list before reading its children, which keeps each parent ahead
     * of its children there.
     */
    private FilterObserver readRecord(Element e, Map<FilterObserver, List> members) throws ParseException {
        FilterObserver record = new FilterObserver(id(e));
        records.add(record);
        record.key = e.getAttributeValue("key");
        record.removable = Boolean.parseBoolean(e.getAttributeValue("removable"));
        for (Object o : e.getChildren("field")) {
            Element field = (Element) o;
            int index = Integer.parseInt(field.getAttributeValue("index"));
            // An index outside 0 to 219 throws ArrayIndexOutOfBoundsException, and text the
            // field's kind can't parse throws and aborts the whole read.
            record.setField(index, parseValue(FieldDef.fromIndex(index).getKind(), field.getText()));
        }
        for (Object o : e.getChildren("link")) {
            record.linkedIds.add(id((Element) o));
        }
        if (!e.getChildren("member").isEmpty()) {
            members.put(record, e.getChildren("member"));
        }
        Element note = e.getChild("annotation");
        if (null != note) {
            // A missing icon becomes empty and a missing time becomes 0.
            record.setAnnotation(new Annotation(note.getAttributeValue("icon", ""), note.getText(),
                    Long.parseLong(note.getAttributeValue("time", "0"))));
        }
        if (!e.getChildren("record").isEmpty()) {
            record.children = new LinkedList<FilterObserver>();
            for (Object child : e.getChildren("record")) {
                record.children.add(readRecord((Element) child, members));
            }
        }
        return record;
    }

    private Object parseValue(DataKind kind, String text) throws ParseException {
        // The trimmed text is parsed, but TEXT fields keep the untrimmed original.
        String value = text.trim();
        switch (kind) {
            case INTEGER:
                return Integer.valueOf(value);
            case NUMBER:
                return Double.valueOf(value);
            case FLAG:
                return Boolean.valueOf(value);
            case DATE:
                return parseDate(value);
            case DURATION:
                // For example "3 DAY" gives an Amount of 3.0 DAY; text without a unit throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = value.split("\\s+");
                return new Amount(Double.parseDouble(parts[0]), TimeUnit.valueOf(parts[1]), this);
            case STATUS:
                return Status.valueOf(value);
            case MODE:
                return Mode.valueOf(value);
            case GROUP:
                // A group can't be given as a field value: writeRecord skips field 9 and writes
                // member elements instead.
                throw new ParseException(value, 0);
            default:
                return text;
        }
    }

    /**
     * Tries date and time first, then the date alone, which parses as the day's midnight in the
     * default time zone; text matching neither throws.
     */
    private static Date parseDate(String text) throws ParseException {
        try {
            return new SimpleDateFormat(TIME_PATTERN).parse(text);
        } catch (ParseException e) {
            return new SimpleDateFormat(DAY_PATTERN).parse(text);
        }
    }

    private static String formatValue(Object value) {
        // Dates use the full pattern, so parseDate reads them back on the first try. Other values
        // rely on toString, which for Amount gives the "3 DAY" form parseValue expects.
        return value instanceof Date ? new SimpleDateFormat(TIME_PATTERN).format((Date) value) : value.toString();
    }

    private static Dataset readTable(Element e) throws ParseException {
        List columnElements = e.getChildren("column");
        String[] columns = new String[columnElements.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = ((Element) columnElements.get(i)).getAttributeValue("name", "");
        }
        LinkedList<Object[]> rows = new LinkedList<Object[]>();
        for (Object r : e.getChildren("row")) {
            Object[] row = new Object[columns.length];
            List cells = ((Element) r).getChildren("cell");
            // Cells past the last column are ignored, and missing cells leave null.
            for (int i = 0; i < row.length && i < cells.size(); i++) {
                Element cell = (Element) cells.get(i);
                String date = cell.getAttributeValue("date");
                // A date attribute marks a date. Other text becomes a Double when it parses as one
                // and stays text otherwise, so "12" comes back as 12.0.
                if (null != date) {
                    row[i] = parseDate(date);
                } else {
                    try {
                        row[i] = Double.valueOf(cell.getText().trim());
                    } catch (NumberFormatException notNumber) {
                        row[i] = cell.getText();
                    }
                }
            }
            rows.add(row);
        }
        return new Dataset(e.getAttributeValue("key", ""), columns, rows);
    }

    /**
     * Writes the document, as it is now, to a file
     */
    public void exportTo(String path) throws ExportException {
        Element root = new Element("document");
        root.setAttribute("name", name);
        root.setAttribute("weekStart", Integer.toString(weekStart));
        root.setAttribute("readOnly", Boolean.toString(readOnly));
        for (FilterObserver record : roots) {
            root.addContent(writeRecord(record));
        }
        for (NamedItem item : namedItems) {
            Element e = new Element("item").setAttribute("name", item.getName());
            for (Integer id : item.ids) {
                e.addContent(new Element("member").setAttribute("id", id.toString()));
            }
            for (Map.Entry<Long, Integer> load : item.loads.entrySet()) {
                e.addContent(new Element("load").setAttribute("day", formatValue(new Date(load.getKey())))
                        .setAttribute("value", load.getValue().toString()));
            }
            root.addContent(e);
        }
        for (Integer id : disabledItems) {
            root.addContent(new Element("disabled").setAttribute("id", id.toString()));
        }
        for (Dataset table : tables) {
            Element e = new Element("table").setAttribute("key", table.getKey());
            for (String column : table.getColumns()) {
                e.addContent(new Element("column").setAttribute("name", column));
            }
            for (Object[] row : table.getRows()) {
                Element r = new Element("row");
                for (Object value : row) {
                    Element cell = new Element("cell");
                    if (value instanceof Date) {
                        cell.setAttribute("date", formatValue(value));
                    } else if (null != value) {
                        // Whole doubles lose the decimal part, so 12.0 is written as "12", which
                        // readTable reads back as 12.0. A null value gives an empty cell.
                        cell.setText(value instanceof Double && (Double) value == Math.rint((Double) value)
                                ? Long.toString(((Double) value).longValue()) : value.toString());
                    }
                    r.addContent(cell);
                }
                e.addContent(r);
            }
            root.addContent(e);
        }
        // An IOException while opening or writing is wrapped in an ExportException, and the stream
        // is closed either way.
        try (OutputStream out = new FileOutputStream(path)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } catch (IOException e) {
            throw new ExportException(e);
        }
    }

    private Element writeRecord(FilterObserver record) {
        Element e = new Element("record").setAttribute("id", record.getId().toString());
        if (null != record.key) e.setAttribute("key", record.key);
        if (record.removable) e.setAttribute("removable", "true");
        // A fresh record supplies the defaults. A field equal to its default, or null, is not
        // written, and the constructor restores it on reading.
        FilterObserver defaults = new FilterObserver(0);
        // Index 0 goes in the id attribute and index 9 in the member elements below, so neither is
        // written as a field.
        for (int i = 1; i < FieldDef.COUNT; i++) {
            Object value = record.getField(i);
            if (9 != i && null != value && !Objects.equals(value, defaults.getField(i))) {
                e.addContent(new Element("field").setAttribute("index", Integer.toString(i)).setText(formatValue(value)));
            }
        }
        for (Integer id : record.linkedIds) {
            e.addContent(new Element("link").setAttribute("id", id.toString()));
        }
        if (record.isGroup()) {
            // Members are written by id, which read resolves against all records once the whole
            // file is read.
            for (RecordRef ref : ((RecordGroup) record.getField(9)).getRefs()) {
                e.addContent(new Element("member").setAttribute("id", ref.getRecord().getId().toString()));
            }
        }
        Annotation annotation = record.getAnnotation();
        if (null != annotation) {
            e.addContent(new Element("annotation").setAttribute("icon", annotation.getIconName())
                    .setAttribute("time", Long.toString(annotation.getTime())).setText(annotation.getNote()));
        }
        if (null != record.children) {
            for (FilterObserver child : record.children) {
                e.addContent(writeRecord(child));
            }
        }
        return e;
    }

    /**
     * @param list the criteria of a filter value
     * @return the value as text that TimeRangeList.parse reads back
     */
    public String encodeRanges(LinkedList<TimeRangeList> list) {
        // Criteria are joined with ';', the separator parse splits on; an empty list gives an
        // empty string.
        StringBuilder text = new StringBuilder();
        for (TimeRangeList range : list) {
            if (text.length() > 0) text.append(';');
            text.append(range.encode());
        }
        return text.toString();
    }

    public String getName() {
        return name;
    }

    /**
     * @return every record, each child after its parent, in a list of the caller's own
     */
    public LinkedList<FilterObserver> getRecords() {
        // The list is a copy, but the records in it are the document's own.
        return new LinkedList<FilterObserver>(records);
    }

    public LinkedList<NamedItem> getNamedItems() {
        return namedItems;
    }

    /**
     * @return the keys the records carry, sorted
     */
    public TreeSet<String> getKeys() {
        TreeSet<String> keys = new TreeSet<String>();
        for (FilterObserver record : records) {
            // Null and empty keys are left out, and a key carried by several records appears once.
            if (null != record.key && record.key.length() > 0) keys.add(record.key);
        }
        return keys;
    }

    /**
     * @return the ids of the records that are locked
     */
    public ArrayList<Integer> getDisabledItems() {
        return disabledItems;
    }

    public LinkedList<Dataset> getTables() {
        return tables;
    }

    public int getWeekStart() {
        return weekStart;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
