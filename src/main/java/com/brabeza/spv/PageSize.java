/*
 * Holds an immutable named paper size in whole points. The description given to the constructor is
 * dropped, and the getters widen the sizes to double.
 */
package com.brabeza.spv;

/**
 * A paper size of the page setup, in points; its description is not shown
 */
public class PageSize {
    private final String name;
    private final int width;
    private final int height;

    public PageSize(String name, String description, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public double getWidth() {
        // Widened from int, so 595 comes back as 595.0.
        return width;
    }

    public double getHeight() {
        return height;
    }
}
