// Stand-in for the JCE/TAF wire codec (com.qq.taf.jce), written from the app's callers:
// field comparison used by the structs' equals().
package com.qq.taf.jce;

import java.util.Arrays;

public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(byte a, byte b) {
        return a == b;
    }

    public static boolean equals(char a, char b) {
        return a == b;
    }

    public static boolean equals(short a, short b) {
        return a == b;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    public static boolean equals(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    public static boolean equals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }
}
