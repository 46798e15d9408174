/*
 * Uses the StatusAction filter logic with the TYPE kind, field 180 and the Mode values as choices.
 */
package com.brabeza.daterange;

import com.brabeza.Mode;

/**
 * Filters by the type (the scheduling mode) chosen in the box
 */
class TypeAction extends StatusAction {
    TypeAction(FilterToolBar owner, String name) {
        super(owner, name, ViewKind.TYPE, 180, Mode.values());
    }
}
