/*
 * The kinds of value a picker can ask for; DATE makes DatePicker's spinner show the date alone.
 */
package com.brabeza.daterange;

/**
 * What a picker asks for
 */
enum ColumnKind {
    DATE
}
