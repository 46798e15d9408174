/*
 * A Swing panel that works as a small wizard for defining a schedule. A choice page with three
 * radio buttons leads to one of three entry pages. Each entry page takes a start date plus one of
 * two alternatives, picked by a radio pair. OK parses those inputs into a ScheduleBuilder and
 * applies it to the FilterObserver given to setSchedule. Every field is static, including the one
 * instance, the reused row panels, the input fields, the buttons and the current mode, and setMode
 * rebuilds the instance from these each time. The constructor must run before any static method
 * that touches instance or the rows.
 */
package com.brabeza.daterange;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.text.PlainDocument;

import com.brabeza.Amount;
import com.brabeza.FilterObserver;
import com.brabeza.TimeUnit;
import com.brabeza.spv.App;
import com.brabeza.spv.Constants;
import com.brabeza.spv.Dialogs;
import com.brabeza.spv.Resources;

public class SchedulePanel extends ToolPanel implements ActionListener {

    // The mode choice page followed by the three entry pages.
    public static final int CHOICE_MODE = 0;
    public static final int INTERVAL_MODE = 1;
    public static final int COUNT_MODE = 2;
    public static final int RANGE_MODE = 3;

    public static int initialMode = COUNT_MODE;

    /**
     * Each command string goes through Constants.text. actionPerformed compares the incoming
     * action command against these strings, so a button's command must match exactly.
     */
    private final static String INTERVAL_MODE_CMD = Constants.text(
        xorString(xorChars("")));
    private final static String COUNT_MODE_CMD = Constants.text(
        xorString(xorChars("")));
    private final static String RANGE_MODE_CMD = Constants.text(
        xorString(xorChars("")));

    private final static String CANCEL_CMD = Constants.text(
        xorString(xorChars("")));

    private final static String OK_CMD = Constants.text(
        xorString(xorChars("")));

    private final static String HELP_CMD = Constants.text(
        xorString(xorChars("")));
    // Unit labels, in the order used by TimeUnit.getInstance.
    private final static String HOUR_LABEL = Constants.text(
        xorString(xorChars("")));
    private final static String DAY_LABEL = Constants.text(
        xorString(xorChars("")));
    private final static String WEEK_LABEL = Constants.text(
        xorString(xorChars("")));
    private final static String MONTH_LABEL = Constants.text(
        xorString(xorChars("")));
    private final static String YEAR_LABEL = Constants.text(
        xorString(xorChars("")));
    private final static String IDLE_TOGGLE_TEXT = Constants.text(
        xorString(xorChars("")));
    private final static String ACTIVE_TOGGLE_TEXT = Constants.text(
        xorString(xorChars("")));
    /**
     * Entries are read by position everywhere below, so reordering them changes which message or
     * label appears. Some entries pass through Constants.text and others, such as the warnings
     * given to Dialogs.showWarning, are used as they stand.
     */
    private final static String[] LABELS = new String[] {
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars(""))
    };
    /**
     * submit turns the combo box's selected index into a TimeUnit, so the add order in the static
     * block fixes that mapping: index 1 is the day entry, which every page preselects.
     */
    private static Vector<String> UNIT_OPTIONS = new Vector<String>();

    static {
        UNIT_OPTIONS.add(HOUR_LABEL);
        UNIT_OPTIONS.add(DAY_LABEL);
        UNIT_OPTIONS.add(WEEK_LABEL);
        UNIT_OPTIONS.add(MONTH_LABEL);
        UNIT_OPTIONS.add(YEAR_LABEL);
    }

    /**
     * Assigned by the constructor. setMode and the page builders dereference it, as well as the
     * row panels and buttons below, so calling them before a panel exists throws
     * NullPointerException.
     */
    private static SchedulePanel instance = null;
    private static ToolPanel choicePanel = null;
    private static ToolPanel intervalPanel = null;
    private static ToolPanel countPanel = null;
    private static ToolPanel rangePanel = null;
    private static ToolPanel buttonPanel = null;
    private static ButtonGroup modeGroup = null;
    private static JButton okButton = null;
    private static JButton cancelButton = null;
    private static JButton helpButton = null;
    private static JButton toggleButton = null;
    private static FilterObserver schedule = null;
    /**
     * The page currently shown. buildUi sets it to CHOICE_MODE before the first refresh, so the
     * INTERVAL_MODE initializer never reaches the screen.
     */
    private static int mode = INTERVAL_MODE;
    private static Dimension ROW_SIZE = new Dimension(680, 22);
    private static ToolPanel firstRow = null;
    private static ToolPanel secondRow = null;
    private static ToolPanel thirdRow = null;
    private static ToolPanel fourthRow = null;
    private static ToolPanel toggleRow = null;
    private static ToolPanel headerRow = null;
    private static InputField startField = null;
    private static InputField endField = null;
    private static NumberTextField amountField = null;
    private static NumberTextField countField = null;
    /**
     * Replaced by each entry page's addComboBox. This initial empty box is what clearInputs sees
     * before any entry page has been built, and its zero item count skips the selection reset.
     */
    private static JComboBox unitBox = new JComboBox();
    private static JLabel startLabel = null;
    private static JLabel endLabel = null;
    /**
     * Widths scale with the UI scale factor and heights stay at 22 pixels.
     */
    private static final Dimension LABEL_SIZE = new Dimension((int) Resources.scaled(180F), 22);
    private static final Dimension SMALL_SIZE = new Dimension((int) Resources.scaled(60F), 22);
    private static final Dimension SPACER_SIZE = new Dimension(0, 3);

    public static int currentMode;

    public SchedulePanel(Dimension size, int hgap, int vgap) {
        super(size, hgap, vgap);
        // The choice page gets a fixed width of 1000 with the given height, while the three entry
        // pages share the size passed in.
        choicePanel = new ToolPanel(new Dimension(1000, (int) size.getHeight()), hgap, vgap);
        intervalPanel = new ToolPanel(size, hgap, vgap);
        countPanel = new ToolPanel(size, hgap, vgap);
        rangePanel = new ToolPanel(size, hgap, vgap);
        // Assigned before buildUi, because buildUi ends up in setMode, which calls methods on
        // instance.
        instance = this;
        // The two date fields are created once and reused on every page, so their text survives
        // page switches until clearInputs empties them.
        startField = new InputField(this, null);
        endField = new InputField(this, null);
        buildUi();
    }

    private void buildUi() {
        firstRow = new ToolPanel(ROW_SIZE, 0);
        secondRow = new ToolPanel(ROW_SIZE, 0);
        thirdRow = new ToolPanel(ROW_SIZE, 0);
        fourthRow = new ToolPanel(ROW_SIZE, 0);
        toggleRow = new ToolPanel(ROW_SIZE, 0);
        headerRow = new ToolPanel(ROW_SIZE, 0);
        okButton = Resources.createButton(OK_CMD, this);
        buttonPanel = new ToolPanel(ROW_SIZE, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // Built before refreshMode runs, because clearFields, which setMode calls, sets this
        // button's text.
        toggleButton = new JButton(new ToggleAction(this, IDLE_TOGGLE_TEXT));
        helpButton = Resources.createButton(HELP_CMD, this);
        cancelButton = Resources.createButton(CANCEL_CMD, this);
        // Starts on the choice page whatever mode was set before.
        mode = CHOICE_MODE;
        refreshMode();
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
    }

    /**
     * Wraps the lowercased pattern of the default formatter between LABELS[5] and LABELS[4], the
     * same text that setMode builds for startLabel and endLabel.
     */
    private static String datePattern() {
        return LABELS[5] + DateFormats.defaultFormatter().toPattern().toLowerCase() + LABELS[4];
    }

    private static void refreshMode() {
        setMode(mode);
    }

    /**
     * Hides the panel and empties it and every shared row. It then lets one builder refill the
     * rows for the requested page, re-adds the button row and shows the panel again. A mode
     * outside 0 to 3 matches no case, so only the button row appears.
     */
    public static void setMode(int modeIn) {
        mode = modeIn;
        instance.setVisible(false);
        instance.removeAll();
        String pattern = DateFormats.defaultFormatter().toPattern();
        // New labels are made on each call, so they reflect the default formatter's current
        // pattern.
        startLabel  = new JLabel(LABELS[5] + pattern.toLowerCase() + LABELS[4]);
        endLabel  = new JLabel(LABELS[5] + pattern.toLowerCase() + LABELS[4]);
        // The rows are shared by all pages and builders only append to them. Without these
        // removals, components from earlier pages would pile up.
        headerRow.removeAll();
        firstRow.removeAll();
        secondRow.removeAll();
        thirdRow.removeAll();
        fourthRow.removeAll();
        toggleRow.removeAll();
        // Resets only the toggle text and the status bar; text typed into the fields is kept.
        clearFields();
        switch(mode) {
            case CHOICE_MODE:
                buildChoicePage();
                break;
            case INTERVAL_MODE:
                buildIntervalPage();
                break;
            case COUNT_MODE:
                buildCountPage();
                break;
            case RANGE_MODE:
                buildRangePage();
                break;
        }
        rebuildButtons();
        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    /**
     * Shows the LABELS[10] error and returns null for null, empty or unparseable text. Callers
     * take null as a signal to stay on the page and focus the field. Non-lenient parsing rejects
     * out-of-range parts such as a month of 13 instead of rolling them into the next year. parse
     * reads from the start of the text and ignores anything left over after a complete date.
     */
    private Date parseDate(String text) {
         Date date = null;
        if (null == text || text.length() == 0) {
            Dialogs.showError(
                Constants.text(LABELS[10]));
            return null;
        }
        SimpleDateFormat sdf = DateFormats.defaultFormatter();
        sdf.setLenient(false);
        try {
            date = sdf.parse(text);
        } catch (ParseException p) {
            Dialogs.showError(
                Constants.text(LABELS[10]));
        }
        return date;
    }

    private static void clearFields() {
        toggleButton.setText(IDLE_TOGGLE_TEXT);
        StatusBar.setStatus("");
    }

    /**
     * When the LABELS[7] setting still equals its default or is empty, shows the LABELS[6] message
     * and opens SettingsDialog over App.window. getSetting must not return null, since equals is
     * called on its result.
     */
    public static void checkRequiredSetting() {
        String settingValue = Settings.getSetting(LABELS[7]);
        if (settingValue.equals(Settings.defaultValue(LABELS[7]))
                || settingValue.equals("")) {
            Dialogs.showMessage(20,
                LABELS[6]);
            SettingsDialog.showDialog(App.window, 3);
        }
    }

    /**
     * Fills the header with LABELS[8] and the session name in a bold fixed-size label, then adds
     * three mode radio buttons. actionPerformed maps the selected button's action command back to
     * a mode by comparing it with the three mode command strings.
     */
    private static void buildChoicePage() {
        choicePanel.removeAll();
        headerRow.addText(Constants.text(LABELS[8]));
        headerRow.addGap();
        Font font = headerRow.getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        String sessionName = App.getPreferences().getName();
        FixedSizeLabel nameLabel = new FixedSizeLabel(sessionName, LABEL_SIZE, boldFont);
        headerRow.addLabel(nameLabel);
        Font italicFont = new Font(font.getName(), Font.ITALIC, font.getSize());
        FixedSizeLabel label = new FixedSizeLabel(
            Constants.text(LABELS[1]), LABEL_SIZE, italicFont);
        firstRow.addLabel(label);
        JRadioButton intervalRadio = secondRow.addRadioButton(INTERVAL_MODE_CMD, false);
        JRadioButton countRadio = thirdRow.addRadioButton(COUNT_MODE_CMD, false);
        JRadioButton rangeRadio = fourthRow.addRadioButton(RANGE_MODE_CMD, false);
        // A new group replaces the previous page's group, so only this page's radios exclude each
        // other. All start unselected, so getSelection stays null until the user clicks one.
        modeGroup = new ButtonGroup();
        modeGroup.add(intervalRadio);
        modeGroup.add(countRadio);
        modeGroup.add(rangeRadio);
        // Stacks the rows vertically. The entry pages set no layout here and keep whatever
        // ToolPanel provides.
        choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.Y_AXIS));
        choicePanel.add(headerRow);
        choicePanel.add(firstRow);
        choicePanel.add(secondRow);
        choicePanel.add(thirdRow);
        choicePanel.add(fourthRow);
        // The choice page shows a different OK label; the entry pages set it back to OK_CMD.
        okButton.setText(Constants.text(LABELS[9]));
        buttonPanel.add(cancelButton);
        instance.add(choicePanel);
    }

    /**
     * Start date in the first row. The third row offers an amount plus a unit (LABELS[0]), and the
     * fourth row offers an end date (LABELS[2]) typed into countField, which submit reads with
     * parseDate.
     */
    private static void buildIntervalPage() {
        ToolPanel panel = intervalPanel;
        panel.removeAll();
        firstRow.addText(Constants.text(LABELS[3]));
        firstRow.add(Resources.horizontalGap());
        firstRow.add(startField);
        firstRow.add(Resources.horizontalGap());
        firstRow.addText(datePattern());
        secondRow.addText(Constants.text(LABELS[1]));
        JRadioButton radio1 = thirdRow.addRadioButton(Constants.text(LABELS[0]),
            false);
        thirdRow.add(Resources.horizontalGap());
        // Reassigned on every build, so clearInputs and submit always reach the field of the most
        // recently built page.
        amountField = thirdRow.addNumberField("", 0,32767, 3);
        thirdRow.add(Resources.horizontalGap());
        unitBox = thirdRow.addComboBox(UNIT_OPTIONS, DAY_LABEL);
        JRadioButton radio2 = fourthRow.addRadioButton(Constants.text(LABELS[2]), false);
        countField = new NumberTextField("", 6);
        // here the field takes the end date, read by parseDate: any text, not only digits
        countField.setDocument(new PlainDocument());
        fourthRow.add(Resources.horizontalGap());
        fourthRow.add(countField);
        fourthRow.add(Resources.horizontalGap());
        // Shows the expected date pattern beside the end date text.
        fourthRow.add(endLabel);
        modeGroup = new ButtonGroup();
        modeGroup.add(radio1);
        modeGroup.add(radio2);
        toggleRow.add(toggleButton);
        panel.add(firstRow);
        panel.add(secondRow);
        panel.add(thirdRow);
        panel.add(fourthRow);
        panel.add(Box.createRigidArea(SPACER_SIZE));
        panel.add(toggleRow);
        okButton.setText(OK_CMD);
        buttonPanel.remove(cancelButton);
        instance.add(panel);
    }

    /**
     * Start date in the first row. The third row takes a plain count in amountField (LABELS[18]),
     * and the fourth row takes a period made of countField and a unit.
     */
    private static void buildCountPage() {
        countPanel.removeAll();
        firstRow.addText(Constants.text(LABELS[12]));
        firstRow.add(Resources.horizontalGap());
        firstRow.add(startField);
        firstRow.add(Resources.horizontalGap());
        firstRow.add(startLabel);

        secondRow.addText(Constants.text(LABELS[1]));
        JRadioButton radio1 = thirdRow.addRadioButton(Constants.text(LABELS[18]),
            false);
        thirdRow.add(Resources.horizontalGap());
        amountField = thirdRow.addNumberField("", 0,100, 10);
        thirdRow.add(Resources.horizontalGap());
        thirdRow.addText(Constants.text(LABELS[21]));
        JRadioButton radio2 = fourthRow.addRadioButton(Constants.text(LABELS[23]), false);
        fourthRow.add(Resources.horizontalGap());
        // submit reads this value with Double.parseDouble, so a fraction such as 1.5 is accepted
        // here, unlike the count in amountField.
        countField = fourthRow.addNumberField("", 0 , 32767, 10);
        fourthRow.add(Resources.horizontalGap());
        fourthRow.addText(Constants.text(LABELS[22]));
        fourthRow.add(Resources.horizontalGap());
        unitBox = fourthRow.addComboBox(UNIT_OPTIONS, DAY_LABEL);
        fourthRow.add(Resources.horizontalGap());
        fourthRow.addText(Constants.text(LABELS[20]));
        modeGroup = new ButtonGroup();
        modeGroup.add(radio1);
        modeGroup.add(radio2);
        toggleRow.add(toggleButton);
        countPanel.add(firstRow);
        countPanel.add(secondRow);
        countPanel.add(thirdRow);
        countPanel.add(fourthRow);
        countPanel.add(Box.createRigidArea(SPACER_SIZE));
        countPanel.add(toggleRow);
        okButton.setText(OK_CMD);
        buttonPanel.add(cancelButton);
        instance.add(countPanel);
    }

    /**
     * Start date in the first row. The third row takes an end date in endField (LABELS[13]), and
     * the fourth row takes a duration made of countField and a unit.
     */
    private static void buildRangePage() {
        rangePanel.removeAll();
        firstRow.addText(Constants.text(LABELS[12]));
        firstRow.add(Resources.horizontalGap());
        firstRow.add(startField);
        firstRow.add(Resources.horizontalGap());
        firstRow.add(startLabel);

        secondRow.addText(Constants.text(LABELS[1]));
        JRadioButton radio1 = thirdRow.addRadioButton(Constants.text(LABELS[13]),
            false);
        thirdRow.add(Resources.horizontalGap());
        thirdRow.add(endField);
        thirdRow.add(Resources.horizontalGap());
        thirdRow.add(endLabel);

        JRadioButton radio2 = fourthRow.addRadioButton(Constants.text(LABELS[11]), false);
        fourthRow.add(Resources.horizontalGap());
        countField = fourthRow.addNumberField("", 0,32767,10);
        fourthRow.add(Resources.horizontalGap());
        unitBox = fourthRow.addComboBox(UNIT_OPTIONS, DAY_LABEL);
        modeGroup = new ButtonGroup();
        modeGroup.add(radio1);
        modeGroup.add(radio2);
        toggleRow.add(toggleButton);
        rangePanel.add(firstRow);
        rangePanel.add(secondRow);
        rangePanel.add(thirdRow);
        rangePanel.add(fourthRow);
        rangePanel.add(Box.createRigidArea(SPACER_SIZE));
        rangePanel.add(toggleRow);
        okButton.setText(OK_CMD);
        buttonPanel.add(cancelButton);
        instance.add(rangePanel);
    }

    /**
     * Returns to the choice page with every entry field emptied. actionPerformed calls it after a
     * successful submit.
     */
    public static void resetForm() {
        mode = CHOICE_MODE;
        clearInputs();
        refreshMode();
    }

    public static void setSchedule(FilterObserver so) {
        schedule = so;
    }

    /**
     * The null checks cover fields that no entry page has created yet. For example, amountField
     * stays null until the first interval or count page is built.
     */
    private static void clearInputs() {
        if (null != startField)
            startField.setText("");
        if (null != endField)
            endField.setText("");
        if (null != amountField)
            amountField.setText("");
        if (null != countField)
            countField.setText("");
        if (null != unitBox) {
            if (unitBox.getItemCount() > 0) {
                // Index 0 is the first unit option, so a reset selects hour rather than the day
                // default that the builders use.
                unitBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * The start date is parsed before the radio selection is checked. With a bad start date and no
     * option chosen, the user therefore sees the date error and then the LABELS[14] warning, and
     * the method returns false.
     */
    private boolean submit() {
        ScheduleBuilder scheduler = new ScheduleBuilder();
        scheduler.setObserver(schedule);
        Date startDate = parseDate(startField.getText());
        ButtonModel selection = modeGroup.getSelection();
        if (null == selection) {
            Dialogs.showWarning(
                LABELS[14]);
            return false;
        }
        // The selected radio's action command decides which alternative is read. It is compared
        // with Constants.text of the same LABELS entry the builder used for that radio, so the two
        // must stay in step.
        String selectedModeName = selection.getActionCommand();
        if (null == selectedModeName)
            return false;
        if (null == startDate) {
            startField.requestFocusInWindow();
            return false;
        }

        // The current status bar text becomes the schedule's description.
        scheduler.setDescription(StatusBar.getStatus());

    switch(mode) {
        case INTERVAL_MODE: {
            scheduler.setStartDate(startDate);
            if (selectedModeName.equals(Constants.text(LABELS[0]))) {
                TimeUnit unit = TimeUnit.getInstance(unitBox.getSelectedIndex());
                String amountString = amountField.getText();
                if (amountString.length() == 0) {
                    Dialogs.showWarning(
                        LABELS[16]);
                    amountField.requestFocusInWindow();
                    return false;
                }
                // Text that is not a whole number makes Integer.parseInt throw
                // NumberFormatException out of submit. For example, "7" becomes the double 7.0 for
                // Amount.
                double amount = Integer.parseInt(amountString);
                scheduler.setInterval(new Amount(amount, unit, App.getPreferences()));
                break;
            }
            // The second interval option reads its end date from countField and stores it in
            // startDate, after the real start date has already gone to setStartDate.
            startDate = parseDate(countField.getText());
            if (null == startDate) {
                countField.requestFocusInWindow();
                return false;
            }
            scheduler.setEndDate(startDate);
            break;
        }
        case COUNT_MODE: {
            scheduler.setFirstDate(startDate);
            if (selectedModeName.equals(Constants.text(LABELS[18]))) {
                String amountString = amountField.getText();
                if (amountString.length() == 0) {
                    Dialogs.showWarning(
                        LABELS[15]);
                    amountField.requestFocusInWindow();
                    return false;
                }
                // The count comes from amountField, which on this page only allows whole numbers;
                // non-digit text would still throw from parseInt.
                scheduler.setCount(Integer.parseInt(amountString));
                break;
            }
            TimeUnit unit = TimeUnit.getInstance(unitBox.getSelectedIndex());
            String countString = countField.getText();
            if (countString.length() == 0) {
                Dialogs.showWarning(
                    LABELS[16]);
                countField.requestFocusInWindow();
                return false;
            }
            // Fractional text such as "2.5" gives a 2.5-unit period, and non-numeric text throws
            // NumberFormatException.
            double count = Double.parseDouble(countString);
            scheduler.setPeriod(new Amount(count, unit, App.getPreferences()));
            break;
        }
        case RANGE_MODE: {
            scheduler.setFirstDate(startDate);
            if (selectedModeName.equals(Constants.text(LABELS[13]))) {
                Date endDate = parseDate(endField.getText());
                if (null == endDate) {
                    endField.requestFocusInWindow();
                    return false;
                }
                scheduler.setLastDate(endDate);
                break;
            }
            TimeUnit unit = TimeUnit.getInstance(unitBox.getSelectedIndex());
            String countString = countField.getText();
            if (countString.length() == 0) {
                Dialogs.showWarning(
                    LABELS[17]);
                countField.requestFocusInWindow();
                return false;
            }
            // Same parsing as the count page, but the result is passed as a duration.
            double count = Double.parseDouble(countString);
            scheduler.setDuration(new Amount(count, unit, App.getPreferences()));
            break;
        }
        }

        // apply returns error messages. Only the first one is shown, and returning false keeps the
        // page and its inputs so the user can correct them.
        ArrayList<String> errors = scheduler.apply(schedule);
        if (!errors.isEmpty()) {
            Dialogs.showNotice(10, errors.get(0));
            return false;
        }
        // The success notice appends the builder's summary. clearFields resets the toggle and
        // status, and the caller then resets the form.
        Dialogs.showNotice(10,
            Constants.text(LABELS[19]) + " " + scheduler.summary());
        clearFields();
        return true;
    }

    /**
     * Wraps each command in App.beginAction and App.endAction, and every early-return branch calls
     * endAction itself. On the choice page, OK switches pages; on an entry page, it submits and
     * resets only on success. Cancel goes back to the choice page, and Help opens the LABELS[24]
     * file under the locale bundle path.
     */
    public void actionPerformed(ActionEvent e) {
        App.beginAction();
        String command = e.getActionCommand();
        if (command.equals(OK_CMD)) {
            switch(mode) {
                case CHOICE_MODE:
                    ButtonModel selectedRadioButton = modeGroup.getSelection();
                    // With no option chosen, OK does nothing and the choice page stays.
                    if (null == selectedRadioButton)
                        break;
                    String modeMenuName = selectedRadioButton.getActionCommand();
                    if (modeMenuName.equals(INTERVAL_MODE_CMD)) {
                        mode = INTERVAL_MODE;
                    } else if (modeMenuName.equals(COUNT_MODE_CMD)) {
                        mode = COUNT_MODE;
                    } else if (modeMenuName.equals(RANGE_MODE_CMD)) {
                        mode = RANGE_MODE;
                    } else {
                        break;
                    }
                    // Rebuilds the panel for the mode just chosen.
                    refreshMode();
                    break;
                default:
                    if (submit()) {
                        resetForm();
                    }
                    break;
                }
            App.endAction();
            return;
        }
        if (command.equals(CANCEL_CMD)) {
            // Uses setMode rather than resetForm, so typed text is still there when the user comes
            // back to an entry page.
            setMode(CHOICE_MODE);
            App.endAction();
            return;
        }
        if (command.equals(HELP_CMD)) {
            Resources.openFile(Resources.getLocaleBundlePath()+
                LABELS[24]);
        }
        App.endAction();
    }

    /**
     * Empties the button row first, so the order set here is the final one: glue pushes the
     * buttons right, then Cancel (entry pages only), Help and OK, separated by 10-pixel gaps.
     */
    private static void rebuildButtons() {
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        switch(mode) {
            case INTERVAL_MODE:
            case COUNT_MODE:
            case RANGE_MODE:
                buttonPanel.add(cancelButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
        }
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
    }

    /**
     * Switches the toggle button between its two texts; clearFields sets it back to the idle text.
     */
    static void setToggleLabel(boolean active) {
        toggleButton.setText(active ? ACTIVE_TOGGLE_TEXT
            : IDLE_TOGGLE_TEXT);
    }

    /**
     * Returns the shared small size: 60 scaled pixels wide and 22 high.
     */
    static Dimension getButtonSize() {
        return SMALL_SIZE;
    }


   // First decoding step: only a single character is masked here.
   private static char[] xorChars(String input) {
       // toCharArray returns a fresh array, so masking it in place leaves the input string
       // unchanged.
       char[] seq = input.toCharArray();
       char[] result = seq;
       // Only a one-character input is masked, with 96; inputs of any other length pass through
       // unchanged. XOR is its own inverse, so applying the same mask twice restores the
       // character.
       if (result.length == 1) {
           result[0] ^= 96;
       }
       return result;
   }

   // Second decoding step: each character is masked with a key repeating every five positions.
   private static String xorString(char[] input) {
       char[] text = input;
       // Masks the passed array in place, with i % 5 choosing the key. For example, position 7
       // gives 7 % 5 = 2 and is xored with 47.
       for (int i = 0; i < text.length; i++) {
           switch (i % 5) {
               case 0:
                   text[i] ^= 39; break;
               case 1:
                   text[i] ^= 39; break;
               case 2:
                   text[i] ^= 47; break;
               case 3:
                   text[i] ^= 82; break;
               default:
                   text[i] ^= 96; break;
           }
       }
       // intern returns the canonical instance, so equal results from different constants share
       // one String object; the comparisons above still use equals.
       return new String(text).intern();
   }
}
