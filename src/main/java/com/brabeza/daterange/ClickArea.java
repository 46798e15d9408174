/*
 * A region of a component, hit-tested by coordinates, with the action that a click in it runs.
 */
package com.brabeza.daterange;

/**
 * A part of a component that does something when it is clicked
 */
interface ClickArea {
    boolean contains(int x, int y);

    void onClick();
}
