/*
 * Builds the main window's tab area and keeps a list of View entries beside the tabs, so that
 * current() can map the selected tab index straight to its view. The fixed views (records,
 * timeline, report, schedule) are added first, and TabContent panels follow them, ordered by
 * priority. load pushes a loaded document into the workspace, the chart, the timeline, the report
 * tables and the report view. showRange and showRow bring the timeline or the record table to the
 * front and scroll to a target. The chart data is shared by the timeline panel, its click area and
 * the range scrolling, which all convert dates through the chart's time axis.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import com.brabeza.FilterObserver;
import com.brabeza.Preferences;
import com.brabeza.TimeUnit;
import com.brabeza.spv.App;

/**
 * The tab area of the main window: the views of the loaded document, then the tab contents by priority
 */
public class Session extends JTabbedPane {
    /**
     * One entry per tab, kept at the same index as its tab by addView and addContent; current()
     * relies on that match.
     */
    private final Vector<View> views = new Vector<View>();
    /**
     * The TabContent panels in ascending priority; they hold the last contents.size() tabs.
     */
    private final Vector<TabContent> contents = new Vector<TabContent>();
    private final TableView context;
    private final ChartData chart = new ChartData();
    private final TimelinePanel timeline;
    private final JScrollPane timelinePane;
    private final TableDataSource tables = new TableDataSource();
    private final ReportView reportView;

    public Session(RecordTableModel model) {
        context = new TableView(model);
        timeline = new TimelinePanel(chart);
        timeline.initialize();
        timeline.setTransferHandler(new ImageTransferHandler());
        // the chart is drawn for the panel's height: a new size draws it again
        timeline.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                timeline.setNeedsRepaint(true);
                timeline.repaint();
            }
        });
        // a click on today's line shows today
        timeline.addMouseListener(new ClickListener(new ClickArea() {
            public boolean contains(int x, int y) {
                // Hit test for the current time: it accepts a click within 3 pixels left or right
                // of where now falls on the axis, so with now at x=400 clicks from 397 to 403
                // count.
                return Math.abs(x - chart.getModel().getTimeAxis().toX(new Date())) <= 3;
            }

            public void onClick() {
                // Command 6 makes App.dispatch call showRange with a range built from now and
                // TimeUnit.DAY.
                App.dispatch(6, new DateRange(new Date(), TimeUnit.DAY));
            }
        }));
        timelinePane = new JScrollPane(timeline);
        reportView = new ReportView(tables, context.table);
        final TablePanel tablePanel = new TablePanel();
        tablePanel.initBox();
        // The order of these calls sets the tab order, and every fixed view must be added before
        // addContent, whose index arithmetic assumes the contents come last.
        addView(View.RECORDS, "Records", context);
        addView(View.TIMELINE, "Timeline", timelinePane);
        addView(View.REPORT, "Report", reportView);
        addView(View.SCHEDULE, "Schedule", new SchedulePanel(new Dimension(700, 220), 0, 0));
        addContent("Table", tablePanel);
    }

    private void addView(int kind, String title, Component component) {
        views.add(new View(kind, component));
        addTab(title, component);
    }

    /**
     * Adds a content's tab after the contents of lower or equal priority
     */
    private void addContent(String title, TabContent content) {
        // Number of fixed views before the contents: for example, 4 views plus 1 content give
        // views.size() 5 and contents.size() 1, so first is 4.
        final int first = views.size() - contents.size();
        int i = 0;
        while (i < contents.size() && contents.get(i).getPriority() <= content.getPriority()) i++;
        contents.add(i, content);
        // The same index is used in views and in the tab pane, which keeps the two in step.
        views.add(first + i, new View(View.TABLE, content.getComponent()));
        insertTab(title, null, content.getComponent(), null, first + i);
    }

    public View current() {
        // With no tab selected the index is -1 and Vector.get throws.
        return views.get(getSelectedIndex());
    }

    /**
     * @return the record table view, where the filter applies
     */
    public TableView getContext() {
        return context;
    }

    public TimelinePanel getTimeline() {
        return timeline;
    }

    public ReportTable getReportTable() {
        return reportView.getReportTable();
    }

    /**
     * Shows a document that was loaded
     */
    public void load(Preferences document) {
        // The workspace records are loaded first, then the chart. The timeline is marked for a
        // full redraw before refresh so it draws the new data.
        Workspace.current().load(document);
        chart.load(document);
        timeline.setNeedsRepaint(true);
        timeline.refresh();
        // The report tables are replaced by the document's list before the report view reloads
        // from them.
        tables.load(document.getTables());
        reportView.reload();
    }

    /**
     * Shows the timeline entry of the named item with that name
     */
    public void selectItem(String itemName) {
        // The chart marks the item, and the forced redraw makes the selection visible.
        chart.select(itemName);
        timeline.setNeedsRepaint(true);
        timeline.refresh();
    }

    public void showData(Dataset dataset) {
        // Every content receives the dataset, in priority order.
        for (TabContent content : contents) {
            content.showData(dataset);
        }
    }

    public void select(FilterObserver record) {
        for (TabContent content : contents) {
            content.onSelected(record);
        }
    }

    /**
     * Brings the timeline to the front, scrolled to the range
     */
    public void showRange(DateRange range) {
        // The tab's component is the scroll pane, not the timeline, so the pane is what gets
        // selected.
        setSelectedComponent(timelinePane);
        final TimeAxis axis = chart.getModel().getTimeAxis();
        final int x = (int) axis.toX(range.getStart());
        // The width is at least 1 pixel, so a range whose end maps to the same or an earlier x
        // still gives a valid rectangle; start at x=120 and end at x=200 scroll to a rectangle 80
        // wide.
        timeline.scrollRectToVisible(new Rectangle(x, 0, Math.max(1, (int) axis.toX(range.getEnd()) - x), 1));
    }

    /**
     * Brings the record table to the front with the record's row selected
     */
    public void showRow(FilterObserver record) {
        setSelectedComponent(context);
        // Walks the view rows, maps each to a record index with toRecordRow and compares records
        // by identity; the first match is selected and scrolled to. With no match the table tab is
        // still brought forward and the selection stays as it was.
        final RecordTableModel model = (RecordTableModel) context.table.getModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            if (model.getRecord(model.toRecordRow(row)) == record) {
                context.table.setRowSelectionInterval(row, row);
                context.table.scrollRectToVisible(context.table.getCellRect(row, 0, true));
                return;
            }
        }
    }
}
