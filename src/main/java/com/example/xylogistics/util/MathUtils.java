/*
 * Adds, subtracts and multiplies doubles through BigDecimal values built from each double's
 * decimal text, so results match written decimal sums.
 */
package com.example.xylogistics.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Money arithmetic without the rounding errors of plain doubles. */
public class MathUtils {

    public static double multiply(double a, double b) {
        // String.valueOf(0.1) is "0.1", so 0.1 × 3 gives exactly 0.3 here, where plain doubles
        // give 0.30000000000000004.
        return new BigDecimal(String.valueOf(a)).multiply(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    public static int multiplyInt(int a, int b) {
        return a * b;
    }

    public static double add(double a, double b) {
        return new BigDecimal(String.valueOf(a)).add(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    public static double sub(double a, double b) {
        return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    /** Plain numeric text with three decimals, such as "12.500". */
    public static String priceDataFormat(double value) {
        // DecimalFormat rounds half-even and uses the default locale's decimal separator.
        return new DecimalFormat("0.000").format(value);
    }
}
