/*
 * One shared broadcaster: listeners are kept in a Vector in the order they were added, and fire
 * hands the changed record to each in turn. A listener added twice is called twice, and the class
 * offers no way to remove one.
 */
package com.brabeza.daterange;

import java.util.Vector;
import java.util.function.Consumer;

import com.brabeza.FilterObserver;

/**
 * Tells its listeners of a record that changed
 */
public class Notifier {
    private static final Notifier instance = new Notifier();

    private final Vector<Consumer<FilterObserver>> listeners = new Vector<Consumer<FilterObserver>>();

    public static Notifier getInstance() {
        return instance;
    }

    public void addListener(Consumer<FilterObserver> listener) {
        listeners.add(listener);
    }

    public void fire(FilterObserver record) {
        for (Consumer<FilterObserver> listener : listeners) {
            listener.accept(record);
        }
    }
}
