/*
 * Static integer helpers for division, remainder, a*c+b, and stepping an index backwards in a
 * cycle.
 */
package com.pelderix.ads;

public class MathUtil {

    public static int divide(int a, int b) {
        int quotient = a / b;
        return quotient;
    }

    public static int remainder(int a, int b) {
        int remainderResult = a % b;
        return remainderResult;
    }

    public static int multiplyAdd(int a, int b, int c) {
        int product = a * c;
        int result = product + b;
        return result;
    }

    public static int wrapIndex(int i, int length) {
        // Steps one position back with wraparound: i=0 with length=5 gives 4, and i=3 gives 2; a
        // zero length throws ArithmeticException.
        int wrappedIndex = (i + length - 1) % length;
        return wrappedIndex;
    }
}
