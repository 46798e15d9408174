/*
 * Builds a Swing toolbar with five combo boxes (status, type, date, level, resource) and keeps one
 * encoded value per filter kind in a list indexed by ViewKind ordinal. storeFilter records a value
 * in that list, rebuilds the FilterState and, once the app is loaded, posts a FilterUpdate and
 * asks the host to refresh. applyPeriod turns a date choice into TimeRangeList ranges, opening a
 * picker dialog where the choice needs one. setState pushes a saved state back into the combos
 * with updating raised, so storeFilter calls made meanwhile only record values. onSourceChanged
 * and onItemsChanged refill the level and resource lists with busy raised, and the static
 * accessors near the end let other classes in the package read it.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.DataNode;
import com.brabeza.NamedItem;
import com.brabeza.Operator;
import com.brabeza.Preferences;
import com.brabeza.TimeRangeList;
import com.brabeza.spv.App;
import com.brabeza.spv.Log;
import com.brabeza.spv.Messages;
import com.brabeza.spv.Resources;

/**
 * Toolbar with combo boxes for filtering by status, type, date, level and resource
 **/
public class FilterToolBar extends JToolBar implements RecordNode, RecordSource {
    /**
     * One encoded string per filter kind; its size and order are fixed in buildToolbar and must
     * line up with the ViewKind ordinals that storeFilter and setState index by.
     */
    private ArrayList<String> values = null;
    private JComboBox statusCombo, typeCombo, dateCombo, levelCombo, resourceCombo;
    private FilterHost host = null;
    /**
     * Cleared by reset; nothing else in this class reads or writes it.
     */
    FilterSelection selection = null;
    /**
     * Index of the last date choice that was applied; a cancelled picker restores the combo to it,
     * so the combo never shows a choice whose ranges were not stored.
     */
    private int lastDateIndex = 0;
    /**
     * When set, buildToolbar leaves the extended date choices out of the date combo.
     */
    private boolean readOnly = false;
    FilterBinder binder;
    /**
     * Default range list holding one any-value entry; storeFilter falls back to it when given
     * null, and resetValues encodes it into every slot.
     */
    LinkedList<TimeRangeList> ranges = null;
    FilterState state = null;
    /**
     * Raised only while setState selects items, so storeFilter skips rebuilding and posting the
     * state during that time.
     */
    private boolean updating = false;
    /**
     * Kept so attachLevelListener can remove the previous instance before adding a new one, which
     * avoids duplicate handlers.
     */
    private Action levelListener = null;
    private Action resourceListener = null;
    private RecordTableModel source = null;
    /**
     * Raised while the level or resource combos are refilled from notifications; other classes
     * read it through isBusy.
     */
    private boolean busy = false;
    static int filterState = 0;

    /**
     * Each label is looked up in Messages under a key built by xorToString. The labels serve both
     * as combo items and as the values that applyPeriod compares with equals, so if two constants
     * resolve to the same text, the earlier branch in applyPeriod wins.
     */
    public static final String ALL_STATUSES=Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_TYPES=Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_DATES=Messages.getString(xorToString(
            toXorChars("")));
    public static final String LEVEL_ANY=Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_RESOURCES=Messages.getString(xorToString(
            toXorChars("")));
    public static final String THIS_WEEK=Messages.getString(xorToString(
            toXorChars("")));
    public static final String WEEK_PAST=Messages.getString(xorToString(
            toXorChars("")));
    public static final String THIS_MONTH=Messages.getString(xorToString(
            toXorChars("")));
    public static final String MONTH_PAST=Messages.getString(xorToString(
            toXorChars("")));
    public static final String TODAY=Messages.getString(xorToString(
            toXorChars("")));
    public static final String TODAY_PAST=Messages.getString(xorToString(
            toXorChars("")));
    public static final String THIS_QUARTER=Messages.getString(xorToString(
            toXorChars("")));
    public static final String QUARTER_PAST=Messages.getString(xorToString(
            toXorChars("")));
    public static final String THIS_YEAR=Messages.getString(xorToString(
            toXorChars("")));
    public static final String YEAR_PAST=Messages.getString(xorToString(
            toXorChars("")));
    public static final String TODAY_BETWEEN=Messages.getString(xorToString(
            toXorChars("")));
    public static final String WEEK_BETWEEN=Messages.getString(xorToString(
            toXorChars("")));
    public static final String MONTH_BETWEEN=Messages.getString(xorToString(
            toXorChars("")));
    public static final String QUARTER_BETWEEN=Messages.getString(xorToString(
            toXorChars("")));
    public static final String YEAR_BETWEEN=Messages.getString(xorToString(
            toXorChars("")));
    public static final String PICKED_RANGE=Messages.getString(xorToString(
            toXorChars("")));
    public static final String PICKED_DATE=Messages.getString(xorToString(
            toXorChars("")));
    public static final String PICKED_PERIOD=Messages.getString(xorToString(
            toXorChars("")));
    public static final String PRESET_1 = Messages.getString(xorToString(
            toXorChars("")));
    public static final String PRESET_2 = Messages.getString(xorToString(
            toXorChars("")));
    public static final String PRESET_3 = Messages.getString(xorToString(
            toXorChars("")));
    public static final String PRESET_4 = Messages.getString(xorToString(
            toXorChars("")));
    public static final String PRESET_5 = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_A = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_B = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_C = Messages.getString(xorToString(
            toXorChars("")));
    public static final String PRESET_6 = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_D = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_E = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_F = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_G = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_H = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_I = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_J = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_K = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_L = Messages.getString(xorToString(
            toXorChars("")));
    public static final String ALL_PREFIX_M = Messages.getString(xorToString(
            toXorChars("")));
    public static final String LEVEL_NONE = Messages.getString(xorToString(
            toXorChars("")));

    /**
     * Message keys used by index: 0 is checked in setState, 1 labels the toolbar, 2 is the prefix
     * for keyed resource items, and 3 and 4 are log texts.
     */
    private static final String[] encodedLabels = {
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars(""))
    };

    /**
     * Creates a new instance.
     *
     * @param name           The name of the toolbar.
     * @param host           The host this toolbar is attached to
     * @param isRestricted   <code>true</code> to leave out the extended date choices
     */
    public FilterToolBar(String name, FilterHost host, boolean isRestricted) {
        // The flag must be set before buildToolbar runs, because buildToolbar reads it to decide
        // which date choices to add.
        super(name);
        readOnly = isRestricted;
        buildToolbar(host);
    }

    /**
     * Creates a new restricted instance
     *
     * @param name   The name of the toolbar
     * @param host   The host this toolbar is attached to
     * @param source The table model providing the maximum level
     */
    public FilterToolBar(String name, FilterHost host, RecordTableModel source) {
        // This form always restricts the date choices and keeps the model, so onSourceChanged can
        // refill levels from its maximum level; the other constructor leaves source null and that
        // refill never happens.
        super(name);
        readOnly = true;
        this.source = source;
        buildToolbar(host);
    }

    /**
     * A null list stands for the default any-value ranges. For example, choosing all dates makes
     * applyPeriod pass null, so the date slot receives the encoding of the single any-value entry.
     */
    private void storeFilter(final ViewKind kind, LinkedList<TimeRangeList> list) {
        if (null == list) {
            list = ranges;
        }
        // The value is always written, even while updating is raised, so the list stays in step
        // with the combos during setState.
        values.set(kind.ordinal(), App.getPreferences().encodeRanges(list));
        if (!updating) {
            // The state keeps its current name and takes the shared values list. The FilterState
            // posted below is a second instance built the same way.
            state = new FilterState(state.getName(), values);
            // Before the app is loaded, nothing is posted and the host is not refreshed; only the
            // local state changes.
            if (App.isLoaded()) {
                App.post(new FilterUpdate(ReportSource.getSession().getContext().getFilter(),
                                                 new FilterState(state.getName(), values)));
                host.update(false, this);
            }
        }
    }

    /**
     * Builds the controls of this toolbar and registers it
     *
     * @param host The host of this component
     */
    public void buildToolbar(FilterHost host) {
        // Registration comes first, before any control exists, so the registry sees the toolbar
        // while it is still empty.
        FilterRegistry.get().register(this);
        this.host = host;
        setFloatable(false);
        add(new JLabel(Messages.getString(encodedLabels[1])));
        addSeparator();
        binder = new FilterBinder(this);
        // The five defaults below are added in status, type, date, level, resource order, which
        // the ordinal-based lookups elsewhere depend on.
        values = new ArrayList<String>(ViewKind.values().length);
        values.add(ALL_STATUSES);
        values.add(ALL_TYPES);
        values.add(ALL_DATES);
        values.add(LEVEL_ANY);
        values.add(ALL_RESOURCES);
        // The initial state has an empty name, and storeFilter later reuses that name.
        state = new FilterState("", values);
        Vector statusItems = new Vector();
        statusItems.addElement(ALL_STATUSES);
        statusItems.addElement(ALL_PREFIX_C);
        statusItems.addElement(ALL_PREFIX_D);
        statusItems.addElement(ALL_PREFIX_B);
        statusItems.addElement(ALL_PREFIX_A);
        statusItems.addElement(ALL_PREFIX_G);
        statusItems.addElement(ALL_PREFIX_F);
        statusItems.addElement(ALL_PREFIX_E);
        statusCombo = new JComboBox(statusItems);
        statusCombo.setMaximumSize( statusCombo.getPreferredSize());
        add(statusCombo);
        addSeparator();
        Vector typeItems = new Vector();
        typeItems.addElement(ALL_TYPES);
        typeItems.addElement(ALL_PREFIX_I);
        typeItems.addElement(ALL_PREFIX_J);
        typeItems.addElement(ALL_PREFIX_H);
        typeCombo = new JComboBox(typeItems);
        typeCombo.setMaximumSize( typeCombo.getPreferredSize());
        add(typeCombo);
        addSeparator();
        Vector dateItems = new Vector();
        dateItems.addElement(ALL_DATES);
        dateItems.addElement(TODAY_BETWEEN);
        dateItems.addElement(PICKED_RANGE);
        dateItems.addElement(THIS_WEEK);
        dateItems.addElement(WEEK_PAST);
        dateItems.addElement(THIS_MONTH);
        dateItems.addElement(MONTH_PAST);
        dateItems.addElement(PICKED_DATE);
        dateItems.addElement(PRESET_1);
        dateItems.addElement(PRESET_2);
        dateItems.addElement(PRESET_3);
        dateItems.addElement(PRESET_4);
        dateItems.addElement(PRESET_5);
        // Restricted toolbars show only the first thirteen date choices; applyPeriod still handles
        // every choice, including ones that are not listed.
        if (!readOnly) {
            dateItems.addElement(TODAY);
            dateItems.addElement(TODAY_PAST);
            dateItems.addElement(THIS_QUARTER);
            dateItems.addElement(QUARTER_PAST);
            dateItems.addElement(THIS_YEAR);
            dateItems.addElement(YEAR_PAST);
            dateItems.addElement(WEEK_BETWEEN);
            dateItems.addElement(MONTH_BETWEEN);
            dateItems.addElement(QUARTER_BETWEEN);
            dateItems.addElement(YEAR_BETWEEN);
        }
        dateCombo = new JComboBox(dateItems);
        dateCombo.setMaximumSize(dateCombo.getPreferredSize());
        add(dateCombo);
        addSeparator();
        // Default ranges hold one entry that matches any value; storeFilter uses them for null
        // lists and resetValues for every slot.
        ranges = new LinkedList<TimeRangeList>();
        ranges.add(new TimeRangeList(0, Operator.IS_ANY_VALUE, null, null, true));
        Vector levelItems = new Vector();
        levelItems.addElement(LEVEL_ANY);
        levelItems.addElement(LEVEL_NONE);
        levelCombo = new JComboBox(levelItems);
        // Width and height are the preferred size taken when the combo holds only its two fixed
        // items, so later level numbers added by populateLevels do not widen it.
        levelCombo.setMaximumSize(new Dimension((int) levelCombo.getPreferredSize().getWidth(),
                                                (int) levelCombo.getPreferredSize().getHeight()));
        add(levelCombo);
        addSeparator();
        Vector resourceItems = new Vector();
        resourceItems.addElement(ALL_RESOURCES);
        resourceCombo = new JComboBox(resourceItems);
        // The width is fixed at 200 pixels and only the height follows the preferred size, so long
        // resource names added later do not stretch the toolbar.
        resourceCombo.setMaximumSize(new Dimension(200,
                                                   (int) resourceCombo.
                                                   getPreferredSize().getHeight()));
        add(resourceCombo);
        addSeparator();
        // Listeners are attached only after every combo has been filled and its initial selection
        // made, so building the toolbar fires no filter actions.
        statusCombo.addActionListener(new StatusAction(this, ALL_STATUSES));
        typeCombo.addActionListener(new TypeAction(this, ALL_TYPES));
        dateCombo.addActionListener(new DateAction(this, ALL_DATES));
        attachLevelListener();
        attachResourceListener();
    }

    /**
     * Can be called again safely: the old listener is detached first, so each combo keeps exactly
     * one handler of this kind.
     */
    private void attachLevelListener() {
        if (levelListener!=null){
            levelCombo.removeActionListener(levelListener);
        }
        levelListener=new LevelAction(this);
        levelCombo.addActionListener(levelListener);
    }

    /**
     * Same pattern as attachLevelListener, applied to the resource combo.
     */
    private void attachResourceListener() {
        if (resourceListener!=null){
            resourceCombo.removeActionListener(resourceListener);
        }
        resourceListener=new FilterAction(this);
        resourceCombo.addActionListener(resourceListener);
    }

    /**
     * Checks the restriction and logs a note when it applies
     *
     * @return <code>true</code> if the restriction applies <code>false</code> otherwise
     */
    private boolean checkAccess() {
        // The restriction flag is queried twice, once to decide whether to log and once for the
        // result.
        if (Resources.isRestricted()) {
            Log.write(10, encodedLabels[4]);
        }
        return Resources.isRestricted();
    }

    /**
     * Builds the date filter for a period, prompting for it where needed,
     * and stores it as the date value
     *
     * @param name      the period, or an empty string for the selected one
     * @param reference initial date for the period
     */
    public void applyPeriod(final String name, final GregorianCalendar reference) {
        // list stays null for choices that produce no ranges, such as a cancelled period picker or
        // a null picked date; storeFilter then stores the default any-value ranges.
        LinkedList<TimeRangeList> list = null;
        String period = null;
        // name must not be null, because equals is called on it; an empty string means the combo's
        // current selection is used.
        if (!name.equals("")) {
            period = name;
        } else {
            period = (String)dateCombo.getSelectedItem();
        }
        GregorianCalendar calendar = new GregorianCalendar();
        boolean useExcludes = false;
        // Without a reference date, now is used and the withOperator or between builders are
        // chosen; with a reference, the spanning or betweenFixed builders are used instead.
        if (reference == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTimeInMillis(reference.getTimeInMillis());
            useExcludes = true;
        }
        GregorianCalendar starting = (GregorianCalendar) calendar.clone();
        CalendarUtil.truncate(starting, false);
        GregorianCalendar ending = (GregorianCalendar) starting.clone();
        CalendarUtil.truncate(ending, false);
        // Every end bound is its start plus one unit (day, week, month, quarter or year) less one
        // second, so a range stops one second before the next period begins.
        ending.add(Calendar.DAY_OF_YEAR, 1);
        ending.add(Calendar.SECOND, -1);
        // The week start comes from preferences and is set before the day-of-week arithmetic
        // below, which depends on it.
        calendar.setFirstDayOfWeek(App.getPreferences().getWeekStart());
        // Days back to the start of the week. With the week starting on Monday (2) and today
        // Thursday (5), dif is 3; on Sunday (1) it is -1, which wraps to 6, so the week still
        // begins on the preceding Monday.
        int dif = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        if (dif < 0) dif += 7;
        GregorianCalendar weekStart = (GregorianCalendar) calendar.clone();
        weekStart.add(Calendar.DAY_OF_MONTH, -dif);
        CalendarUtil.truncate(weekStart, false);
        GregorianCalendar weekEnd = (GregorianCalendar) weekStart.clone();
        weekEnd.add(Calendar.DAY_OF_MONTH, 7);
        weekEnd.add(Calendar.SECOND, -1);
        GregorianCalendar monthStart = (GregorianCalendar) calendar.clone();
        CalendarUtil.truncate(monthStart, true);
        GregorianCalendar monthEnd = (GregorianCalendar) monthStart.clone();
        monthEnd.add(Calendar.MONTH, 1);
        monthEnd.add(Calendar.SECOND, -1);
        // Calendar months are zero-based, so 3 * x - 3 maps x = 1 to January (0) and x = 2 to
        // April (3); the formula lands on a quarter's first month only if x counts quarters from
        // 1.
        int x = CalendarUtil.quarterOf(calendar.get(Calendar.MONTH));
        GregorianCalendar quarterStart = (GregorianCalendar) calendar.clone();
        quarterStart.set(Calendar.MONTH, (3 * x) - 3);
        CalendarUtil.truncate(quarterStart, true);
        GregorianCalendar quarterEnd = (GregorianCalendar) quarterStart.clone();
        quarterEnd.add(Calendar.MONTH, 3);
        quarterEnd.add(Calendar.SECOND, -1);
        GregorianCalendar yearStart = (GregorianCalendar) calendar.clone();
        CalendarUtil.truncate(yearStart, true);
        // The day of year is set after truncation, which moves the start to January 1 of the same
        // year before the one-year end is derived.
        yearStart.set(Calendar.DAY_OF_YEAR, 1);
        GregorianCalendar yearEnd = (GregorianCalendar) yearStart.clone();
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.add(Calendar.SECOND, -1);
        // The choices below are compared by text, in this order; the first match decides which
        // ranges are built.
        if (period.equals(ALL_DATES)) {
            list = null;
            // This branch records the index itself and returns early, because it needs none of the
            // range building below.
            lastDateIndex = dateCombo.getSelectedIndex();
            storeFilter(ViewKind.DATE, list);
            return;
        } else if (period.equals(PICKED_RANGE)) {
            PeriodPicker.show(App.window);
            // A result of 1 means the dialog was confirmed; any other result restores the previous
            // date choice and stores nothing.
            if (PeriodPicker.getResult() == 1) {
                list = TimeRangeList.ofRange(PeriodPicker.getStart(),
                                              PeriodPicker.getEnd());
            } else {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
        } else if (period.equals(TODAY)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(starting.getTime(),
                                              ending.getTime(), true);
            } else {
                // The "this period" choices pass operator code 2 and the "past" choices pass code
                // 3; both use the same start and end bounds.
                list = TimeRangeList.withOperator(2,
                                              starting.getTime(),
                                              ending.getTime());
            }
        } else if (period.equals(THIS_WEEK)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(weekStart.getTime(),
                                              weekEnd.getTime(), true);
            } else {
                list = TimeRangeList.withOperator(2,
                                              weekStart.getTime(),
                                              weekEnd.getTime());
            }
        } else if (period.equals(THIS_MONTH)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(monthStart.getTime(),
                                              monthEnd.getTime(), true);
            } else {
                list = TimeRangeList.withOperator(2,
                                              monthStart.getTime(),
                                              monthEnd.getTime());
            }
        } else if (period.equals(THIS_QUARTER)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(quarterStart.getTime(),
                                              quarterEnd.getTime(), true);
            } else {
                list = TimeRangeList.withOperator(2,
                                              quarterStart.getTime(),
                                              quarterEnd.getTime());
            }
        } else if (period.equals(THIS_YEAR)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(yearStart.getTime(),
                                              yearEnd.getTime(), true);
            } else {
                list = TimeRangeList.withOperator(2,
                                              yearStart.getTime(),
                                              yearEnd.getTime());
            }
        } else if (period.equals(TODAY_PAST)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(starting.getTime(),
                                              ending.getTime(), false);
            } else {
                list = TimeRangeList.withOperator(3,
                                              starting.getTime(),
                                              ending.getTime());
            }
        } else if (period.equals(WEEK_PAST)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(weekStart.getTime(),
                                              weekEnd.getTime(), false);
            } else {
                list = TimeRangeList.withOperator(3,
                                              weekStart.getTime(),
                                              weekEnd.getTime());
            }
        } else if (period.equals(MONTH_PAST)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(monthStart.getTime(),
                                              monthEnd.getTime(), false);
            } else {
                list = TimeRangeList.withOperator(3,
                                              monthStart.getTime(),
                                              monthEnd.getTime());
            }
        } else if (period.equals(QUARTER_PAST)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(quarterStart.getTime(),
                                              quarterEnd.getTime(), false);
            } else {
                list = TimeRangeList.withOperator(3,
                                              quarterStart.getTime(),
                                              quarterEnd.getTime());
            }
        } else if (period.equals(YEAR_PAST)) {
            if (useExcludes) {
                list = TimeRangeList.spanning(yearStart.getTime(),
                                              yearEnd.getTime(), false);
            } else {
                list = TimeRangeList.withOperator(3,
                                              yearStart.getTime(),
                                              yearEnd.getTime());
            }
        } else if (period.equals(TODAY_BETWEEN)) {
            if (useExcludes) {
                list = TimeRangeList.betweenFixed(starting.getTime(),
                                              ending.getTime());
            } else {
                list = TimeRangeList.between(
                    starting.getTime(),
                    ending.getTime());
            }
        } else if (period.equals(WEEK_BETWEEN)) {
            if (useExcludes) {
                list = TimeRangeList.betweenFixed(weekStart.getTime(),
                                              weekEnd.getTime());
            } else {
                list = TimeRangeList.between(
                    weekStart.getTime(),
                    weekEnd.getTime());
            }
        } else if (period.equals(MONTH_BETWEEN)) {
            if (useExcludes) {
                list = TimeRangeList.betweenFixed(monthStart.getTime(),
                                              monthEnd.getTime());
            } else {
                list = TimeRangeList.between(
                    monthStart.getTime(),
                    monthEnd.getTime());
            }
        } else if (period.equals(QUARTER_BETWEEN)) {
            if (useExcludes) {
                list = TimeRangeList.betweenFixed(quarterStart.getTime(),
                                              quarterEnd.getTime());
            } else {
                list = TimeRangeList.between(
                    quarterStart.getTime(),
                    quarterEnd.getTime());
            }
        } else if (period.equals(YEAR_BETWEEN)) {
            if (useExcludes) {
                list = TimeRangeList.betweenFixed(yearStart.getTime(),
                                              yearEnd.getTime());
            } else {
                list = TimeRangeList.between(
                    yearStart.getTime(),
                    yearEnd.getTime());
            }
        } else if (period.equals(PICKED_DATE)) {
            DatePicker.show(App.window, ColumnKind.DATE);
            if (DatePicker.getResult() == 1) {
                Date picked = DatePicker.getDate();
                // A confirmed picker with no date leaves list null, so the default any-value
                // ranges are stored.
                if (picked!=null){
                    list = TimeRangeList.onDate(picked);
                }
            } else {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
        } else if (period.equals(PICKED_PERIOD)) {
            PeriodPicker.show(App.window);
            // A cancelled period picker still reaches storeFilter with a null list, unlike the
            // range and date pickers, which restore the previous choice.
            if (1 == PeriodPicker.getResult()) {
                list = TimeRangeList.periodOf(PeriodPicker.getStart(), PeriodPicker.getEnd());
            }
        } else if (period.equals(PRESET_1)) {
            list = TimeRangeList.preset1();
        } else if (period.equals(PRESET_2)) {
            list = TimeRangeList.preset2();
        } else if (period.equals(PRESET_3)) {
            list = TimeRangeList.preset3();
        } else if (period.equals(PRESET_4)) {
            list = TimeRangeList.preset4();
        } else if (period.equals(PRESET_5)) {
            list = TimeRangeList.preset5();
        } else if (period.equals(PRESET_6)) {
            list = TimeRangeList.preset6();
        }
        // Reached for every choice that did not return early, including a text that matched no
        // branch; that case stores the default ranges.
        lastDateIndex=dateCombo.getSelectedIndex();
        storeFilter(ViewKind.DATE, list);
    }

    /**
     * @return The control for date values
     */
    public JComboBox getDateCombo() {
        return dateCombo;
    }

    /**
     * @return The control for level values
     */
    public JComboBox getLevelCombo() {
        return levelCombo;
    }

    /**
     * @return The control for resource values
     */
    public JComboBox getResourceCombo() {
        return resourceCombo;
    }

    /**
     * @return The control for status values
     */
    public JComboBox getStatusCombo() {
        return statusCombo;
    }

    /**
     * @return The control for type values
     */
    public JComboBox getTypeCombo() {
        return typeCombo;
    }

    /**
     * Reports the restriction flag given at construction
     *
     * @return the restriction flag
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public void setEnabled(boolean doEnable) {
        // Disabling a JToolBar does not disable its children, so each child component is switched
        // explicitly before the toolbar itself.
        for (Component c : getComponents()) {
            c.setEnabled(doEnable);
        }
        super.setEnabled(doEnable);
    }

    /**
     * Resets the items of this filters controls to defaults
     */
    public void reset() {
        // Selecting index 0 can fire each combo's action listener, so a reset goes through the
        // same handlers as a user choice.
        statusCombo.setSelectedIndex(0);
        typeCombo.setSelectedIndex(0);
        dateCombo.setSelectedIndex(0);
        levelCombo.setSelectedIndex(0);
        resourceCombo.setSelectedIndex(0);
        selection = null;
    }

    /**
     * @return Values of all components of this toolbar
     */
    public ArrayList<String> getValues() {
        // Returns the live list that storeFilter writes to and FilterState instances are built
        // from; a caller that changes it also changes what is posted next.
        return values;
    }

    private LinkedList<TimeRangeList> parseRanges(final String value) {
        // Resource items that populateResources builds from preference keys carry this prefix plus
        // a space. Such values are stripped of the prefix and parsed with the flag true; all
        // others are parsed as they are, with the flag false.
        final String prefix = Messages.getString(encodedLabels[2]) + " ";
        LinkedList<TimeRangeList> list = null;
        if (value.startsWith(prefix)) {
            list = TimeRangeList.parse(value.substring(prefix.length()),
                                          true, App.getPreferences());
        } else {
            list = TimeRangeList.parse(value, false, App.getPreferences());
        }
        return list != null ? list : null;
    }

    /**
     * @return The state represented by values of components of this toolbar
     */
    public FilterState getState() {
        return state;
    }

    /**
     * Updates each component of this toolbar with state values
     *
     * @param state The state to be set
     */
    public void setState(FilterState state) {
        // Under the restriction, the call is ignored entirely: neither the state nor the combos
        // change.
        if (!Resources.isRestricted()) {
            this.state = state;
            updating = true;
            // A state carrying this label is turned into an unnamed state that shares the
            // toolbar's own values list.
            if (state.getLabels().contains(Messages.getString(encodedLabels[0]))) {
                state.setName("");
                state.setValues(values);
            }
            if (state.isEmpty()) {
                getStatusCombo().setSelectedIndex(0);
                getTypeCombo().setSelectedIndex(0);
                getDateCombo().setSelectedIndex(0);
                getLevelCombo().setSelectedIndex(0);
                getResourceCombo().setSelectedIndex(0);
            } else {
                // Shadows the field. For a non-editable JComboBox, setSelectedItem leaves the
                // selection unchanged when the item is not in the list, so unknown values keep the
                // current choice.
                ArrayList<String> values = state.getValues();
                getStatusCombo().setSelectedItem(values.get(ViewKind.STATUS.ordinal()));
                getTypeCombo().setSelectedItem(values.get(ViewKind.TYPE.ordinal()));
                getDateCombo().setSelectedItem(values.get(ViewKind.DATE.ordinal()));
                getLevelCombo().setSelectedItem(values.get(ViewKind.LEVEL.ordinal()));
                getResourceCombo().setSelectedItem(values.get(ViewKind.RESOURCE.ordinal()));
            }
            // updating is not reset if a selection handler throws, which would leave later
            // storeFilter calls recording without posting.
            updating = false;
        }
    }

    /**
     * Sets every value of this toolbar to the encoded current ranges
     */
    public void resetValues() {
        // All five slots receive the same encoding of the default ranges, not the per-kind default
        // labels that buildToolbar adds.
        Preferences prefs = App.getPreferences();
        values.set(ViewKind.STATUS.ordinal(), prefs.encodeRanges(ranges));
        values.set(ViewKind.TYPE.ordinal(), prefs.encodeRanges(ranges));
        values.set(ViewKind.DATE.ordinal(), prefs.encodeRanges(ranges));
        values.set(ViewKind.LEVEL.ordinal(), prefs.encodeRanges(ranges));
        values.set(ViewKind.RESOURCE.ordinal(), prefs.encodeRanges(ranges));
    }

    /**
     * Refills the level and resource drop down menus
     */
    public void setMaxLevel(int max) {
        // Levels are rebuilt before resources; both clear their combo before refilling it.
        populateLevels(max);
        populateResources();
    }

    /**
     * The two fixed items come first, then the numbers 1 to max as text; for example, max 3 gives
     * five items, and max 0 or less gives only the fixed two.
     */
    private void populateLevels(int max) {
        JComboBox box = getLevelCombo();
        box.removeAllItems();
        box.addItem(LEVEL_ANY);
        box.addItem(LEVEL_NONE);
        int level = 1;
        while (level <= max) {
            box.addItem(String.valueOf(level));
            level++;
        }
    }

    private void populateResources() {
        LinkedList namedItems = null;
        // If reading the named items fails, an error is logged and the combo keeps its previous
        // contents.
        try {
            namedItems = App.getPreferences().getNamedItems();
        } catch (OutOfMemoryError oome) {
            throw oome;
        } catch (Exception ex) {
            Log.error(encodedLabels[3]);
            return;
        }
        LinkedList<String> names = new LinkedList<String>();
        // Null or empty names are skipped; duplicates are kept.
        for (Iterator iter = namedItems.iterator(); iter.hasNext();) {
            final String name = ((NamedItem) iter.next()).getName();
            if (name != null && name.length() > 0) {
                names.add(name);
            }
        }
        // Natural String order, which is case-sensitive; only the names are sorted, while the
        // keyed items appended below follow the order getKeys returns.
        Collections.sort(names);
        final JComboBox box = getResourceCombo();
        box.removeAllItems();
        box.addItem(ALL_RESOURCES);
        for (Iterator<String> it = names.iterator(); it.hasNext();) {
            box.addItem(it.next());
        }

        // Keyed items use the same prefix that parseRanges looks for, so choosing one is parsed as
        // a keyed value.
        final String prefix = Messages.getString(encodedLabels[2]) + " ";
        for (String key : App.getPreferences().getKeys()) {
            box.addItem(prefix + key);
        }
    }

    public void onLoad() {
    }

    public void onUnload() {
    }

    /**
     * Refills the level choices from the table model when nodes were visited.
     *
     * @param source       The original source of the change
     * @param visitedNodes The nodes that have been passed in the process of notification
     */
    public void onSourceChanged(DataNode source, List<DataNode> visitedNodes) {
        // The refill runs only when the notification passed through at least one node; a null or
        // empty list is ignored.
        if (visitedNodes != null && visitedNodes.size() > 0) {
            busy = true;
            // Only the constructor that takes a table model sets source; otherwise busy is toggled
            // but no levels are rebuilt.
            if (this.source != null) {
                populateLevels(this.source.getMaxLevel());
            }
            busy = false;
        }
    }

    /**
     * Refills the resources list of this component when items changed
     *
     * @param items The changed items
     */
    public void onItemsChanged(List<NamedItem> items) {
        // A null or empty list leaves the combo as it is.
        if (items != null && items.size() > 0) {
            busy = true;
            populateResources();
            busy = false;
        }
    }

    /**
     * Static accessors let other classes in the package reach private members without widening
     * their visibility.
     */
    static FilterHost hostOf(FilterToolBar self) {
        return self.host;
    }

    static boolean checkAccessOf(FilterToolBar self) {
        return self.checkAccess();
    }

    static void storeFilterOf(FilterToolBar self, ViewKind type, LinkedList<TimeRangeList> list) {
        self.storeFilter(type, list);
    }

    static boolean isBusy(FilterToolBar self) {
        return self.busy;
    }

    static LinkedList<TimeRangeList> parseRangesOf(FilterToolBar self, String value) {
        return self.parseRanges(value);
    }

    // A single-character text gets its first character masked before decoding
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    // Decodes the text by masking each character with a key cycling over five values
    private static String xorToString(char[] chars) {
        // Modifies the passed array in place and returns an interned string built from it.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
