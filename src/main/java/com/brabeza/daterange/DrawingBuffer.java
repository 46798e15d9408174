/*
 * Records lines, rectangles, filled rectangles, text and colour changes as Operation entries and
 * replays them into a Graphics2D. Every add call drops the entry when its visible flag is false,
 * so callers can pass a condition instead of branching. render splits the list at each colour
 * entry and draws the segment before it in that colour. What follows the last colour is drawn in
 * black.
 */
package com.brabeza.daterange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Records drawing operations and replays them. A colour applies to the shapes added since the colour before it;
 * shapes that no colour follows are drawn in black.
 */
public class DrawingBuffer {
    public static int skipFlag = 0;

    private static final int LINE = 0;
    private static final int RECT = 1;
    private static final int FILLED_RECT = 2;
    private static final int TEXT = 3;

    /**
     * One recorded entry, whose type decides how the fields are read. Rectangles keep their width
     * and height in x2 and y2, text keeps its position in x and y, and a colour entry has type -1
     * with only color set.
     */
    private static class Operation {
        int type;
        float x, y, x2, y2;
        String text;
        Color color;
    }

    /**
     * Order matters, because each colour applies backwards to the entries added since the previous
     * colour.
     */
    private final ArrayList<Operation> operations = new ArrayList<Operation>();

    private void add(boolean visible, int type, float x, float y, float x2, float y2, String text, Color color) {
        if (!visible) return;
        Operation op = new Operation();
        op.type = type;
        op.x = x;
        op.y = y;
        op.x2 = x2;
        op.y2 = y2;
        op.text = text;
        op.color = color;
        operations.add(op);
    }

    public void clear() {
        operations.clear();
    }

    public void addLine(boolean visible, float x1, float y1, float x2, float y2) {
        add(visible, LINE, x1, y1, x2, y2, null, null);
    }

    public void addRect(boolean visible, float x, float y, float width, float height) {
        add(visible, RECT, x, y, width, height, null, null);
    }

    public void addFilledRect(boolean visible, float x, float y, float width, float height) {
        add(visible, FILLED_RECT, x, y, width, height, null, null);
    }

    public void addText(boolean visible, String text, float x, float y) {
        add(visible, TEXT, x, y, 0, 0, text, null);
    }

    public void addColor(boolean visible, Color color) {
        // Type -1 matches no drawing case, but draw never meets it, since render ends each segment
        // just before the colour entry.
        add(visible, -1, 0, 0, 0, 0, null, color);
    }

    public void render(Graphics2D g) {
        // For example, line, rect, red, text draws the line and the rect in red, then the text in
        // black.
        int first = 0;
        for (int i = 0; i < operations.size(); i++) {
            Color color = operations.get(i).color;
            if (null != color) {
                draw(g, first, i, color);
                first = i + 1;
            }
        }
        // This runs even when the list is empty, leaving the graphics colour set to black.
        draw(g, first, operations.size(), Color.BLACK);
    }

    private void draw(Graphics2D g, int from, int to, Color color) {
        g.setColor(color);
        for (int i = from; i < to; i++) {
            Operation op = operations.get(i);
            switch (op.type) {
                case LINE:
                    g.draw(new Line2D.Float(op.x, op.y, op.x2, op.y2));
                    break;
                case RECT:
                    g.draw(new Rectangle2D.Float(op.x, op.y, op.x2, op.y2));
                    break;
                case FILLED_RECT:
                    g.fill(new Rectangle2D.Float(op.x, op.y, op.x2, op.y2));
                    break;
                // Only text entries arrive here, because colour entries never fall inside a drawn
                // segment.
                default:
                    g.drawString(op.text, op.x, op.y);
                    break;
            }
        }
    }
}
