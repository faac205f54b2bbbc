/*
 * Stand-in for Fresco's entry class: the served Fresco AAR loads native image-pipeline libraries
 * built for Android ABIs only, which a JVM cannot load.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/** The app shows no Drawee views; initialize only marks Fresco as set up. */
public class Fresco {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
