package com.a.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK the screens report to (a on pause, b on resume, c on exit):
 * it reports nothing.
 */
public class b {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
