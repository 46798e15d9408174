/*
 * Gives each Alignment constant's ordinal a nonzero switch code (LEFT 1, CENTER 2, RIGHT 3); a
 * constant missing at run time is skipped, leaving zero.
 */
package com.brabeza.daterange;

class AlignmentSwitchMap {
	static final int[] alignmentOrdinals = new int[com.brabeza.Alignment.values().length];		static	{
            try	{ alignmentOrdinals[com.brabeza.Alignment.LEFT.ordinal()]	= 1; }	catch(NoSuchFieldError e) {}
            try	{ alignmentOrdinals[com.brabeza.Alignment.CENTER.ordinal()]	= 2; }	catch(NoSuchFieldError e) {}
            try	{ alignmentOrdinals[com.brabeza.Alignment.RIGHT.ordinal()]	= 3; }	catch(NoSuchFieldError e) {}
		}
	}
