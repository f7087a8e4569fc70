package com.dratavik.hhmusic.view.swipe.util;

/** Single: opening one swipe row closes the others. Multiple: rows open independently. */
public enum SwipeMode {
	Single, Multiple
}
