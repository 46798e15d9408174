/*
 * Lists the value kinds FieldDef assigns to fields; Preferences parses field text by them.
 */
package com.brabeza;

/**
 * Kind of the value a record field holds
 */
public enum DataKind {
    TEXT, INTEGER, NUMBER, FLAG, DATE, DURATION, STATUS, MODE, GROUP
}
