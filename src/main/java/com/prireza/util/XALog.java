/*
 * Exposes one static method pair per level (D, W, I, E and V). Each forwards to one of two private
 * helpers: one logs under the fixed tag, the other under the fixed tag joined with a caller tag.
 * log(String, int) picks the level by the enum's ordinal. debugMode is read on every call, so
 * changing it takes effect immediately.
 */
package com.prireza.util;

import android.util.Log;

/**
 * Wrapper over android.util.Log under the "prireza" tag. Nothing is written unless debugMode is
 * exactly 1.
 */
public class XALog {

    /**
     * Declaration order fixes the ordinals used by log(String, int): 0=V, 1=D, 2=I, 3=W, 4=E.
     */
    enum LogType {
        V,
        D,
        I,
        W,
        E
    }

    private static final String Tag = "prireza";

    /**
     * Public and mutable, so any caller can switch logging on by setting it to 1; any other value
     * keeps output off.
     */
    public static int debugMode = 0;// 关闭日志.


    private static void log(String content, LogType type) {

        // Only output is suppressed. Callers still build their message strings when logging is
        // off.
        if (debugMode == 1) {
            switch (type) {
                case D:
                    Log.d(Tag, content);
                    break;
                case W:
                    Log.w(Tag, content);
                    break;
                case I:
                    Log.i(Tag, content);
                    break;
                case E:
                    Log.e(Tag, content);
                    break;
                case V:
                    Log.v(Tag, content);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The caller's tag is appended after "prireza" and a space, e.g. tag "pay" logs as "prireza
     * pay".
     */
    private static void log(String tag, String msg, LogType type) {
        if (debugMode == 1) {
            switch (type) {
                case D:
                    Log.d(Tag + " " + tag, msg);
                    break;
                case W:
                    Log.w(Tag + " " + tag, msg);
                    break;
                case I:
                    Log.i(Tag + " " + tag, msg);
                    break;
                case E:
                    Log.e(Tag + " " + tag, msg);
                    break;
                case V:
                    Log.v(Tag + " " + tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    public static void D(String content) {
        log(content, LogType.D);
    }

    public static void D(String tag, String msg) {
        log(tag, msg, LogType.D);
    }

    public static void W(String content) {
        log(content, LogType.W);
    }

    public static void W(String tag, String msg) {
        log(tag, msg, LogType.W);
    }

    public static void I(String content) {
        log(content, LogType.I);
    }

    public static void I(String tag, String content) {
        log(tag, content, LogType.I);
    }

    public static void E(String content) {
        log(content, LogType.E);
    }

    public static void E(String tag, String content) {
        log(tag, content, LogType.E);
    }

    public static void V(String content) {
        log(content, LogType.V);
    }

    public static void V(String tag, String msg) {
        log(tag, msg, LogType.V);
    }

    /**
     * E.g. type 2 logs at info. A type outside 0..4 throws ArrayIndexOutOfBoundsException even
     * when debugMode is off, because the lookup runs before the check.
     */
    public static void log(String content, int type) {
        log(content, LogType.values()[type]);
    }
}
