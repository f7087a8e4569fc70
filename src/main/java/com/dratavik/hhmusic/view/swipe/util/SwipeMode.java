package com.dratavik.hhmusic.view.swipe.util;

/** Single: opening one swipe row closes the others. */
public enum SwipeMode {
	Single
}
