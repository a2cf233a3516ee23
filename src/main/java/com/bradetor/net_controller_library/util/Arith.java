package com.bradetor.net_controller_library.util;

import java.math.BigDecimal;

/**
 * Exact decimal addition and subtraction for prices, so 0.1 + 0.2 gives 0.3.
 */
public class Arith {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * Amounts as text; empty or malformed text counts as 0.
     */
    public static double sub(String v1, String v2) {
        return sub(ParseUtil.stod(v1), ParseUtil.stod(v2));
    }
}
