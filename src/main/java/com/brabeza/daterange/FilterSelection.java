package com.brabeza.daterange;

/**
 * The records a filter toolbar has picked out
 */
class FilterSelection {
}
