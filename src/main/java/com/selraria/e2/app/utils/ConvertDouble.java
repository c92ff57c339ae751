/*
 * Reinterprets a double's IEEE 754 bits as a long and back. For example, 1.0 maps to
 * 0x3FF0000000000000 and round-trips exactly.
 */
package com.selraria.e2.app.utils;

public class ConvertDouble {

    public static double getDoubleValue(long longValue) {
        return Double.longBitsToDouble(longValue);
    }

    public static long getLongValue(double doubleValue) {
        return Double.doubleToRawLongBits(doubleValue);
    }
}
