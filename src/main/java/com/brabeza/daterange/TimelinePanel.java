/*
 * Draws a day-based bar chart of one item's values along a time axis, with a labelled strip along
 * the bottom. Drawing is recorded into a DrawingBuffer and replayed. paintComponent rebuilds the
 * buffer only while the static needsRepaint flag is set, using showEntries or drawLabel and
 * drawGrid, then drawCursor and drawTicks for the view mode. It then clears the flag, and every
 * paint replays the buffer. initialize must run before the first paint, because it sets the
 * colours and fetches itemNames and itemLoads from the ChartData. Nothing is drawn while the model
 * has no time axis.
 */
package com.brabeza.daterange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JPanel;

import com.brabeza.spv.App;

public class TimelinePanel extends JPanel {
    private float startX = 0;
    private float startY = 0;
    private int tickCount = 0;
    private int divisions = 5;
    private int maxValue = 100;
    private int selectedIndex = 0;
    /**
     * Static, so setNeedsRepaint on any panel forces a rebuild in every TimelinePanel.
     */
    private static boolean needsRepaint = true;
    ChartData dataSource = null;
    TimelineModel dataModel = null;
    TimeOfDay timeHelper = null;
    DrawingBuffer canvas = null;
    private LinkedList itemNames = null;
    /**
     * One map per item index, read by showEntries.
     */
    private LinkedList itemLoads = null;
    /**
     * Keys are times in milliseconds (Long), and values are the bar values (Integer).
     */
    private HashMap currentEntries = null;
    private Color gridColor = null;
    private Color backgroundColor = null;
    private Color barColor = null;
    private Color barFillColor = null;
    private Color axisColor = null;
    private Color cursorColor = null;
    private Color labelColor = null;
    private Color alertColor = null;
    private Color alertFillColor = null;
    TimeAxis timeAxis = null;
    Date endDate = null;
    private static final String[] encodedStrings = {
            /* 0 */ decodeString(""),
            /* 1 */ decodeString(""),
    };

    public TimelinePanel(ChartData dataSource) {
        this.dataSource = dataSource;
        dataModel = dataSource.getModel();
        canvas = new DrawingBuffer();
    }

    public void initialize() {
        axisColor = new Color(195, 195, 195);
        gridColor = new Color(0, 0, 0);
        backgroundColor = new Color(255, 255, 255);
        barColor = new Color(0, 0, 255);
        barFillColor = new Color(200, 200, 255);
        cursorColor = new Color(255, 0, 0);
        labelColor = new Color(120, 120, 120);
        alertColor = new Color(255, 0, 0);
        alertFillColor = new Color(255, 200, 200);
        setDoubleBuffered(false);
        dataModel = dataSource.getModel();
        this.itemNames = new LinkedList();
        this.itemNames = dataSource.getItemNames();
        timeHelper = new TimeOfDay();
        itemLoads = new LinkedList();
        itemLoads = dataSource.getItemLoads();
        currentEntries = new HashMap();
    }

    @Override
    protected synchronized void paintComponent(Graphics graphics) {
        boolean debugMode = ChartData.debugMode;
        endDate = dataModel.getEndDate();
        Graphics2D g2d = (Graphics2D) graphics;
        setBackground(backgroundColor);
        // setBackground runs first so that the super call fills the panel with backgroundColor
        // before the buffer is replayed.
        super.paintComponent(g2d);
        timeAxis = dataModel.getTimeAxis();
        g2d.getFont();
        if (timeAxis != null) {
            if (needsRepaint) {
                App.beginUpdate();
                canvas.clear();
                // With no entries at all, only the bottom strip and a grid scaled for 100 are
                // drawn.
                if (dataSource.getEntries().size() != 0) {
                    showEntries(dataSource.getSelectedIndex());
                    if (debugMode) {
                        drawLabel("", 0);
                        drawGrid(100);
                    }
                } else {
                    drawLabel("", 0);
                    drawGrid(100);
                }
                drawCursor();
                // View mode 0 draws a tick every 7 days, mode 3 every 3 days and mode 4 every 12
                // days. Other modes draw none. In debug mode the cases fall through, so several
                // densities are drawn.
                switch (dataModel.viewMode) {
                    case 0:
                        drawTicks(7);
                        if (!debugMode) {
                            break;
                        }
                    case 3:
                        drawTicks(3);
                        if (!debugMode) {
                            break;
                        }
                    case 4:
                        drawTicks(12);
                        break;
                    default:
                        break;
                }
                needsRepaint = false;
                App.endUpdate();
            }
            canvas.render(g2d);
        }
    }

    /**
     * Starts from a scale of 100 and raises it to the data maximum when the item has entries. Each
     * entry then gets a value label in the bottom strip and a bar, and a grid for the final
     * maxValue is drawn last.
     */
    public void showEntries(int index) {
        boolean debugMode = ChartData.debugMode;
        currentEntries = (HashMap) itemLoads.get(index);
        maxValue = 100;
        updateDivisions(maxValue);
        if (currentEntries.size() != 0) {
            maxValue = dataSource.getMaxValue(currentEntries);
            Iterator entries = currentEntries.entrySet().iterator();
            updateDivisions(maxValue);
            while (entries.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entries.next();
                Date entryDate = new Date(((Long) thisEntry.getKey()).longValue());
                // Sets every entry to the same time of day, so entries on one date map to the same
                // x.
                entryDate.setHours(timeHelper.getHours());
                entryDate.setSeconds(timeHelper.getSeconds());
                entryDate.setMinutes(timeHelper.getMinutes());
                // Snaps x to the nearest day boundary plus a 2 pixel inset. With a day width of
                // 40, an x of 130 rounds to 3 days, which gives 122.
                float xp = Math.round(timeAxis.toX(entryDate) / TimeAxis.DAY_WIDTH) * TimeAxis.DAY_WIDTH + 2.0F;
                drawLabel(((Integer) thisEntry.getValue()).toString(), xp);
                drawBar(((Integer) thisEntry.getValue()).intValue(), xp);
                if (debugMode) {
                    return;
                }
                if (debugMode) {
                    break;
                }
            }
            if (debugMode) {
                drawLabel("", 0);
            }
        } else {
            drawLabel("", 0);
        }
        drawGrid(maxValue);
    }

    /**
     * The bottom strip is 13 pixels high. It has two horizontal lines from x 0 to the end date,
     * and a vertical separator at every day boundary. A label longer than 4 characters is replaced
     * by a fixed text. A shorter label is shifted right by half its length, using integer
     * division, so "123" moves by 1.
     */
    public void drawLabel(String labelText, float labelX) {
        boolean debugMode = ChartData.debugMode;
        float xp = 0;
        float yp = getHeight() - 13;
        float ex = timeAxis.toX(endDate);
        canvas.addLine(true, xp, yp, ex, yp);
        canvas.addLine(true, xp, yp + 13 - 1, ex, yp + 13 - 1);
        canvas.addText(true, encodedStrings[1], -60, getHeight() - 2);
        float ln = 0;
        while (ln <= ex) {
            canvas.addColor(true, gridColor);
            canvas.addLine(true, ln, yp, ln, getHeight());
            ln += TimeAxis.DAY_WIDTH;
            if (debugMode) {
                return;
            }
            if (debugMode) {
                break;
            }
        }
        if (!labelText.equals("")) {
            boolean longLabel = labelText.length() > 4;
            if (longLabel) {
                canvas.addText(true, encodedStrings[0], labelX, getHeight() - 2);
            }
            if (!longLabel || debugMode) {
                canvas.addText(true, labelText + "", labelX + (labelText + "").length() / 2, getHeight() - 2);
            }
            canvas.addColor(true, gridColor);
        }
    }

    /**
     * Above 100, the scale is split into ceil(max / step) divisions. A maximum of 250 with a step
     * of 50 gives 5, and with a step of 100 gives 3. At 100 or below there are always 5.
     */
    public void updateDivisions(int maxValue) {
        if (maxValue > 100) {
            divisions = (int) Math.ceil((float) maxValue / dataSource.getStepSize(maxValue));
            if (!ChartData.debugMode) {
                return;
            }
        }
        divisions = 5;
    }

    /**
     * The baseline is 13 pixels above the bottom, and the usable height h is 2 pixels less. h /
     * divisions is integer division. With a height of 113, h is 98 and five divisions give 19
     * pixels each. A value of 60 with a step of 20 is 3 whole steps, so 57 pixels high.
     */
    public void drawBar(int value, float xp) {
        float x = xp;
        float width = 37;
        int w = getHeight() - 13;
        int y = w;
        int h = w - 2;
        int stepSize = dataSource.getStepSize(maxValue);
        // For a value over 100, the part up to 100 uses the bar colours and the part above it uses
        // the alert colours. With a step of 50 and 19 pixels per division, 100 sits 38 pixels up.
        // A value of 150 reaches 57 pixels, so its alert segment is 19 pixels.
        if (value > 100) {
            int rw = (int) (h / divisions * (100.0 / (float) stepSize));
            canvas.addRect(true, x, y - rw, width, rw);
            canvas.addColor(true, barColor);
            canvas.addFilledRect(true, x, y - rw, width, rw);
            canvas.addColor(true, barFillColor);
            int step = value / stepSize;
            int st = value % stepSize;
            int px = (int) (h / divisions * step + h / divisions / (((float) stepSize)) * st);
            canvas.addRect(true, x, y - px, width, px - rw);
            canvas.addColor(true, alertColor);
            canvas.addFilledRect(true, x, y - px, width, px - rw);
            canvas.addColor(true, alertFillColor);
            if (!ChartData.debugMode) {
                return;
            }
        }
        // Raising small values to 10 keeps tiny bars visible.
        if (value < 10) {
            value = 10;
        }


        int step = value / stepSize;
        int st = value % stepSize;
        int px = (int) (h / divisions * step + h / divisions / (((float) stepSize)) * st);

        canvas.addRect(true, x, y - px, width, px);
        canvas.addColor(true, barColor);
        canvas.addFilledRect(true, x, y - px, width, px);
        canvas.addColor(true, barFillColor);
    }

    /**
     * Recomputes divisions the same way as updateDivisions. It then draws one horizontal line per
     * division from x -5 to the end date, except where a line would coincide with the 100 level.
     * The 100 level is drawn last as two lines one pixel apart.
     */
    public void drawGrid(int m) {
        boolean debugMode = ChartData.debugMode;
        if (m > 100) {
            this.divisions = (int) Math.ceil((float) m / dataSource.getStepSize(m));
            if (debugMode)
                this.divisions = 5;
        } else {
            this.divisions = 5;
        }
        int w = getHeight() - 13;
        int y = w;
        int h = w - 2;
        // Number of divisions that make up the value 100. rw is that height in pixels.
        double hr = ((double) 100 / dataSource.getStepSize(m));
        int rw = (int) (h / divisions * hr);
        int dv = 1;
        while (dv <= divisions) {
            int dy = h / divisions * dv;
            if (debugMode) {
                return;
            }
            if (y - rw != y - dy) {
                canvas.addLine(true, -5, y - dy, timeAxis.toX(endDate), y - dy);
            }
            canvas.addColor(true, axisColor);
            dv++;
            if (debugMode) {
                break;
            }
        }
        canvas.addLine(true, -5, y - rw + 1, timeAxis.toX(endDate), y - rw + 1);
        canvas.addLine(true, -5, y - rw, timeAxis.toX(endDate), y - rw);
        canvas.addColor(true, Color.BLACK);
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Set this to true before refresh, or the old buffer is replayed and new data does not appear.
     */
    public void setNeedsRepaint(boolean b) {
        TimelinePanel.needsRepaint = b;
    }

    /**
     * Vertical lines every density days, from x 0 to the end date, over the chart area above the
     * bottom strip.
     */
    void drawTicks(int density) {
        boolean debugMode = ChartData.debugMode;
        int x = 0;
        int w;
        int h;
        w = (int) timeAxis.toX(endDate);
        h = getHeight() - 13;
        x = 0;
        while (x <= w) {
            canvas.addLine(true, x, 0, x, h);
            canvas.addColor(true, axisColor);
            x = (int) (x + TimeAxis.DAY_WIDTH * density);
            if (debugMode) {
                break;
            }
        }
    }

    /**
     * A vertical line at the current time, over the chart area above the strip.
     */
    void drawCursor() {
        canvas.addColor(true, backgroundColor);
        float x = timeAxis.toX(new Date());
        int h = getHeight() - 13;
        canvas.addLine(true, x, 0, x, h);
        canvas.addColor(true, cursorColor);
    }

    /**
     * The width reaches the end date's x, so an enclosing scroll pane can show the whole range.
     * The height stays at the current height.
     */
    @Override
    public Dimension getPreferredSize() {
        TimeAxis axis = this.dataModel.getTimeAxis();
        if (axis != null) {
            int w = (int) axis.toX(this.dataModel.getEndDate());
            int h = this.getHeight();
            return new Dimension(w, h);
        }
        return super.getPreferredSize();
    }

    // Reverses the XOR obfuscation of the embedded strings with a five-entry key cycle.
    private static String decodeString(String encoded) {
        char[] dst = encoded.toCharArray();
        for (int i = 0; i < dst.length; i++) {
            final char c = dst[i];
            switch (i % 5) {
                case 0:
                    dst[i] = (char) (c ^ 71);
                    break;
                case 1:
                    dst[i] = (char) (c ^ 32);
                    break;
                case 2:
                    dst[i] = (char) (c ^ 42);
                    break;
                case 3:
                    dst[i] = (char) (c ^ 43);
                    break;
                default:
                    dst[i] = (char) (c ^ 64);
                    break;
            }
        }
        return new String(dst).intern();
    }
}
