/*
 * Writes debug-only log lines to the platform logger under one fixed tag, each prefixed with the
 * caller's location. Every logging method checks the debug flag, asks getFunctionName for the
 * caller's thread, file, line and method, and logs the bare message when no caller frame is found.
 * The shared instances differ only in the marker string that starts their prefix, and info and
 * error route through i and e.
 */
package com.solvero.appbase.util.system;

import com.solvero.appbase.AppBase;

import java.io.Serializable;

public class Log {

    private static final String tag = "exampleapp";

    /**
     * Read once when the class loads, so a later change of the debug state does not switch logging
     * on or off.
     */
    private static final boolean logFlag = AppBase.isDebug();

    private static final String NEGRO = "@negro@";

    private static final String MOON = "@moon@";

    public static Log n = new Log(NEGRO);
    public static Log m = new Log(MOON);
    public static Log moon = m;

    /**
     * Marker placed at the start of every location prefix this instance builds.
     */
    private String mClassName;

    private Log(String clsname) {
        mClassName = clsname;
    }

    /**
     * Walks the current stack from the top and returns the first frame that is not native, not in
     * Thread and not in this class, which is the code that called the logging method. The prefix
     * looks like marker[ main: Foo.java:42 bar ]. Returns null when no such frame exists.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return mClassName + "[ " + Thread.currentThread().getName() + ": "
                    + st.getFileName() + ":" + st.getLineNumber() + " "
                    + st.getMethodName() + " ]";
        }

        return null;
    }

    public void i(Serializable s) {
        if (logFlag) {
            String name = getFunctionName();
            if (name != null) {
                android.util.Log.i(tag, name + " - " + s);
            } else {
                android.util.Log.i(tag, s.toString());
            }
        }
    }

    public void d(Object s) {
        if (logFlag) {
            String name = getFunctionName();
            if (name != null) {
                android.util.Log.d(tag, name + " - " + s);
            } else {
                android.util.Log.d(tag, s.toString());
            }
        }
    }

    public void v(Serializable s) {
        if (logFlag) {
            String name = getFunctionName();
            if (name != null) {
                android.util.Log.v(tag, name + " - " + s);
            } else {
                android.util.Log.v(tag, s.toString());
            }
        }
    }

    public void w(Object s) {
        if (logFlag) {
            String name = getFunctionName();
            if (name != null) {
                android.util.Log.w(tag, name + " - " + s);
            } else {
                android.util.Log.w(tag, s.toString());
            }
        }
    }

    public void e(Object s) {
        if (logFlag) {
            String name = getFunctionName();
            if (name != null) {
                android.util.Log.e(tag, name + " - " + s);
            } else {
                android.util.Log.e(tag, s.toString());
            }
        }
    }

    /**
     * Unlike the other methods, this always uses the combined thread and marker format, and passes
     * the throwable so its stack trace is logged too.
     */
    public void e(String message, Throwable tr) {
        if (logFlag) {

            String name = getFunctionName();
            android.util.Log.e(tag, "{Thread:"
                            + Thread.currentThread().getName() + "}" + "[" + mClassName + name + ":] "
                            + message + "\n"
            , tr);
        }
    }

    public void info(String s) {
        i(s);
    }

    public void error(String s) {
        e(s);
    }
}
