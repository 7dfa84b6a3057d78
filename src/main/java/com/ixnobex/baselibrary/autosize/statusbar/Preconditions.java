/*
 * Static argument and null checks that throw standard exceptions carrying the given message.
 */
package com.ixnobex.baselibrary.autosize.statusbar;

/**
 * 参数校验
 */
public final class Preconditions {

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static <T> T checkNotNull(T obj, Object errorMessage) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        // Returns the same reference so the check can be used inline in an assignment.
        return obj;
    }
}
