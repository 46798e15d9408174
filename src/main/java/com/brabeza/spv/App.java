/*
 * Entry point and main frame. main sets the look and feel, exits with status 1 when the license
 * check fails, and builds the window on the event thread. The constructor creates the shared
 * record model and the Session before the toolbars that need them, and keeps them in static fields
 * so other classes reach them through App. load reads a file, and only once it has been read does
 * it replace the document and push it through the model, listeners, schedule panel, session and
 * title. dispatch, showRecord and the begin/end pairs are static entry points that need the window
 * to have been built.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

import com.brabeza.DataNode;
import com.brabeza.FilterObserver;
import com.brabeza.Preferences;
import com.brabeza.daterange.AnnotationDialog;
import com.brabeza.daterange.DateRange;
import com.brabeza.daterange.DocumentFilter;
import com.brabeza.daterange.FileBrowser;
import com.brabeza.daterange.FilterRegistry;
import com.brabeza.daterange.FilterToolBar;
import com.brabeza.daterange.FilterUpdate;
import com.brabeza.daterange.Notifier;
import com.brabeza.daterange.RecordListener;
import com.brabeza.daterange.RecordTableModel;
import com.brabeza.daterange.SchedulePanel;
import com.brabeza.daterange.Session;
import com.brabeza.daterange.SettingsDialog;
import com.brabeza.daterange.StatusBar;
import com.brabeza.daterange.TimelinePanel;
import com.brabeza.daterange.ToolbarPanel;
import com.brabeza.daterange.View;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The main window, and the start of the program
 */
public class App extends JFrame {
    /**
     * The one main window
     */
    public static App window = null;
    public static int counter = 0;
    /**
     * Shared with Session and the filter toolbar; set once in the constructor.
     */
    public static RecordTableModel recordModel = null;
    public static Session session = null;
    public static PrintPreviewDialog printPreviewDialog = null;

    /**
     * Starts as an empty document, so getPreferences has one before the first load.
     */
    private static Preferences document = new Preferences();
    private static File file = null;
    private static boolean loaded = false;
    /**
     * Nesting depth of beginUpdate/endUpdate pairs.
     */
    private static int updates = 0;

    /**
     * Each listener is told through onReload after every document that loads.
     */
    private final Vector<RecordListener> listeners = new Vector<RecordListener>();
    /**
     * The Resources instance receives each loaded document's state.
     */
    private final PreferencesListener preferencesListener = new Resources();
    private final FilterToolBar filterToolBar;
    private final ToolbarPanel toolbarPanel;
    private PageSetupDialog pageSetup = null;

    public static void main(String[] args) {
        Resources.initLookAndFeel();
        if (!Resources.checkLicense(false, 0, true)) {
            System.exit(1);
        }
        // The frame is built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(App::new);
    }

    /**
     * Builds the main window and shows it
     */
    public App() {
        window = this;
        // Order matters: Session needs recordModel, and the filter toolbar needs both the
        // session's table view and the model.
        recordModel = new RecordTableModel();
        session = new Session(recordModel);
        filterToolBar = new FilterToolBar("", session.getContext(), recordModel);
        toolbarPanel = new ToolbarPanel(this);
        final JPanel bars = new JPanel(new GridLayout(0, 1));
        bars.add(toolbarPanel);
        bars.add(filterToolBar);
        add(bars, BorderLayout.NORTH);
        add(session, BorderLayout.CENTER);
        add(new StatusBar(), BorderLayout.SOUTH);
        setJMenuBar(menus());
        // Every record change sent through the Notifier refreshes the level box when needed, the
        // table and the timeline.
        Notifier.getInstance().addListener(this::recordChanged);
        // Choosing a resource selects it on the timeline; String.valueOf turns an empty selection
        // into the text "null".
        filterToolBar.getResourceCombo().addActionListener(
                e -> session.selectItem(String.valueOf(filterToolBar.getResourceCombo().getSelectedItem())));
        session.addChangeListener(e -> {
            // Runs on each tab change that lands on the schedule view.
            if (View.SCHEDULE == session.current().kind()) SchedulePanel.checkRequiredSetting();
        });
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1000, 700);
        Resources.applyFonts(this);
        setVisible(true);
    }

    private JMenuBar menus() {
        final JMenuBar bar = new JMenuBar();
        final JMenu fileMenu = new JMenu("File");
        fileMenu.add(item("Page setup", e -> {
            // Created on first use and reused after that.
            if (null == pageSetup) pageSetup = new PageSetupDialog();
            pageSetup.show(this);
        }));
        fileMenu.add(item("Print preview", e -> openPrintPreview()));
        fileMenu.add(item("Print", e -> Printing.print()));
        fileMenu.add(item("Settings", e -> SettingsDialog.showDialog(this, 0)));
        bar.add(fileMenu);
        final JMenu editMenu = new JMenu("Edit");
        editMenu.add(item("Copy report cells", e -> session.getReportTable().copySelection()));
        editMenu.add(item("Copy timeline image", e -> {
            final TimelinePanel timeline = session.getTimeline();
            // Copies through the timeline's transfer handler, which Session set to an
            // ImageTransferHandler.
            timeline.getTransferHandler().exportToClipboard(timeline, Toolkit.getDefaultToolkit().getSystemClipboard(),
                    TransferHandler.COPY);
        }));
        editMenu.add(item("Annotate record", e -> annotate()));
        bar.add(editMenu);
        return bar;
    }

    private static JMenuItem item(String text, ActionListener action) {
        final JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return item;
    }

    public static App getInstance() {
        return window;
    }

    public void addListener(RecordListener listener) {
        listeners.add(listener);
    }

    /**
     * @return the loaded document, or an empty one before any was loaded
     */
    public static Preferences getPreferences() {
        return document;
    }

    /**
     * @return the file of the loaded document, or null
     */
    public static File getFile() {
        return file;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static String getInstallDir() {
        // The working directory, ending in a separator.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getLookAndFeel() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    public static RecordTableModel recordModel() {
        return recordModel;
    }

    public static JToggleButton getToggle(App app) {
        return app.toolbarPanel.getToggle();
    }

    /**
     * @return true for a record the document lists as disabled
     */
    public static boolean isLocked(FilterObserver record) {
        return !Resources.isItemEnabled(record.getId());
    }

    public static DocumentFilter getFilter(File root) {
        return new DocumentFilter(root);
    }

    /**
     * Lets the user choose a document, starting in the folder of the current one, and loads it
     */
    public static void open(File current) {
        // With no current file the browser starts in the install directory. Otherwise it starts in
        // the file's folder, made absolute first so that a bare file name still has a parent.
        final File folder = null == current ? new File(getInstallDir()) : current.getAbsoluteFile().getParentFile();
        final FileBrowser browser = new FileBrowser(folder);
        if (JFileChooser.APPROVE_OPTION == browser.showOpenDialog(window)) {
            window.load(browser.getSelectedFile());
        }
    }

    public static void openRecent(String path) {
        // The path is not checked here; load reports a file that can't be read.
        window.load(new File(path));
    }

    /**
     * Loads the current document again from its file
     */
    public static void refresh(App app) {
        // Without a loaded file, only a repaint happens.
        if (null != file) {
            app.load(file);
        }
        app.repaint();
    }

    /**
     * Loads a document into every part of the window; a file that can't be read leaves the window as it was
     */
    void load(File documentFile) {
        final Preferences loadedDocument;
        try {
            // The document is read into a local first, so a failed read leaves document, file and
            // loaded unchanged.
            loadedDocument = Preferences.read(documentFile);
        } catch (Exception e) {
            Dialogs.showError(documentFile.getPath() + ": " + e.getMessage());
            return;
        }
        document = loadedDocument;
        file = documentFile;
        loaded = true;
        preferencesListener.loadState(document);
        try {
            // A failure in the record model is shown to the user but doesn't stop the rest of the
            // load.
            recordModel.load(document, false, filterToolBar);
        } catch (Exception e) {
            Dialogs.showError(e.getMessage());
        }
        // Listeners run after the model holds the new records.
        for (RecordListener listener : listeners) {
            listener.onReload();
        }
        // the records of the document before are gone: nothing is selected for scheduling
        SchedulePanel.setSchedule(null);
        // Pushes the document into the workspace, chart, timeline and report tabs.
        session.load(document);
        // Keeps the user's columns and redraws only the data.
        session.getContext().refresh(true);
        // Each file that was read joins Recent; addRecent skips repeats.
        toolbarPanel.addRecent(documentFile.getPath());
        setTitle(document.getName());
    }

    /**
     * Runs a command of the window: 2 shows a record, 6 shows a date range, 11 resets the view
     */
    public static void dispatch(int code, Object arg) {
        // Unknown codes do nothing; arg must have the type the code expects, or the cast throws.
        switch (code) {
            case 2:
                showRecord((FilterObserver) arg);
                // showRecord runs first, so the model selection and schedule panel are updated
                // before the table row is shown.
                session.showRow((FilterObserver) arg);
                break;
            case 6:
                session.showRange((DateRange) arg);
                break;
            case 11:
                // Every registered filter toolbar is reset, then refresh(false) rebuilds all model
                // columns and selects the toggle again.
                for (FilterToolBar toolBar : FilterRegistry.get().getToolBars()) {
                    toolBar.reset();
                }
                session.getContext().refresh(false);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the record the selected one: the schedule panel and the tabs show it
     */
    public static void showRecord(FilterObserver record) {
        // The model selection is set before the schedule panel and the tabs are told of the
        // record.
        recordModel.setSelectedRecord(record);
        SchedulePanel.setSchedule(record);
        SchedulePanel.resetForm();
        session.select(record);
    }

    private void recordChanged(FilterObserver record) {
        // the level box lists "any", "none" and the levels 1 to the highest: it is refilled when that changed
        if (filterToolBar.getLevelCombo().getItemCount() - 2 != recordModel.getMaxLevel()) {
            // Collects the record and all its descendants.
            final LinkedList<DataNode> visited = new LinkedList<DataNode>();
            collect(record, visited);
            filterToolBar.onSourceChanged(record, visited);
        }
        // Table data and timeline are redrawn on every change, whether or not the level box was
        // refilled.
        session.getContext().refresh(true);
        session.getTimeline().repaint();
    }

    /**
     * Depth first, each node before its children; a null child list ends a branch.
     */
    private static void collect(FilterObserver record, LinkedList<DataNode> nodes) {
        nodes.add(record);
        if (null != record.getChildren()) {
            for (FilterObserver child : record.getChildren()) {
                collect(child, nodes);
            }
        }
    }

    /**
     * Opens the annotation of the selected record and adds, changes or removes it as the dialog ends
     */
    void annotate() {
        final FilterObserver record = recordModel.getSelectedRecord();
        // With nothing selected, no dialog opens.
        if (null == record) return;
        final Annotation old = record.getAnnotation();
        // closing the dialog is a cancel
        AnnotationDialog.result = 1;
        AnnotationDialog.show(record, old);
        // Result 2 stores an annotation and 3 removes it; any other result, including the cancel
        // value 1 set above, returns before any notification.
        switch (AnnotationDialog.result) {
            case 2:
                record.setAnnotation(new Annotation(AnnotationDialog.getSelectedIconName(), AnnotationDialog.getNote(),
                        null == old ? System.currentTimeMillis() : AnnotationDialog.getAnnotationTime()));
                break;
            case 3:
                record.setAnnotation(null);
                break;
            default:
                return;
        }
        // Only annotations that were stored or removed reach the Notifier.
        Notifier.getInstance().fire(record);
    }

    public static void post(FilterUpdate update) {
        // Only the session's record table view keeps the posted state.
        session.getContext().setFilter(update.getState());
    }

    public static void beginUpdate() {
        updates++;
    }

    /**
     * Ends an update; when the last one ends the window is laid out and painted again
     */
    public static void endUpdate() {
        // Clamped to zero, so an extra endUpdate can't leave the count negative. Begin, begin, end
        // leaves 1 and no repaint; the next end lays out and repaints.
        if (--updates <= 0) {
            updates = 0;
            window.getRootPane().revalidate();
            window.repaint();
        }
    }

    public static void beginAction() {
        window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endAction() {
        // A null cursor makes the window use its parent's cursor again.
        window.setCursor(null);
    }

    public static void prepareExport() {
        // An export shows the wait cursor while it runs.
        beginAction();
    }

    public static void setExported(boolean done) {
        // The wait cursor is cleared only when done is true.
        if (done) endAction();
    }

    /**
     * Opens the print preview, or brings it up to date
     */
    public void openPrintPreview() {
        // Created once and kept; each opening rebuilds the pages and goes back to page 0 before
        // showing.
        if (null == printPreviewDialog) {
            printPreviewDialog = new PrintPreviewDialog(this);
        }
        printPreviewDialog.rebuild();
        printPreviewDialog.setPageIndex(0);
        printPreviewDialog.refresh();
        printPreviewDialog.setVisible(true);
    }
}
