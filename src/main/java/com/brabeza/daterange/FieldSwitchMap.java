package com.brabeza.daterange;

class FieldSwitchMap {
	static final int[] statusOrdinals = new int[com.brabeza.Status.values().length];		static	{
            try	{ statusOrdinals[com.brabeza.Status.PLANNED.ordinal()]	= 1; }	catch(NoSuchFieldError e) {}
            try	{ statusOrdinals[com.brabeza.Status.ACTIVE.ordinal()]	= 2; }	catch(NoSuchFieldError e) {}
            try	{ statusOrdinals[com.brabeza.Status.DONE.ordinal()]	= 3; }	catch(NoSuchFieldError e) {}
            try	{ statusOrdinals[com.brabeza.Status.LATE.ordinal()]	= 4; }	catch(NoSuchFieldError e) {}
            try	{ statusOrdinals[com.brabeza.Status.ON_HOLD.ordinal()]	= 5; }	catch(NoSuchFieldError e) {}
            try	{ statusOrdinals[com.brabeza.Status.CANCELLED.ordinal()]	= 6; }	catch(NoSuchFieldError e) {}
            try	{ statusOrdinals[com.brabeza.Status.REVIEW.ordinal()]	= 7; }	catch(NoSuchFieldError e) {}
            try	{ statusOrdinals[com.brabeza.Status.ARCHIVED.ordinal()]	= 8; }	catch(NoSuchFieldError e) {}
		}
	static final int[] modeOrdinals = new int[com.brabeza.Mode.values().length];		static	{
            try	{ modeOrdinals[com.brabeza.Mode.AUTOMATIC.ordinal()]	= 1; }	catch(NoSuchFieldError e) {}
            try	{ modeOrdinals[com.brabeza.Mode.MANUAL.ordinal()]	= 2; }	catch(NoSuchFieldError e) {}
		}
	}
