/*
 * Rounds a double, or a string holding a number, to two decimal places and returns the result as a
 * double.
 */
package com.obveren.kuaichudaili.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DoubleUtils {
    public static double fomatDouble(double df){
        // DecimalFormat rounds half-even, so 1.125 becomes "1.12". US symbols force "." as the
        // separator so that BigDecimal can parse the text. With no 0 before the point, 0.5 formats
        // as ".50", and BigDecimal still accepts that.
        DecimalFormat fnum = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String dd=fnum.format(df);
        // The text already has two decimals, so ROUND_DOWN here does not change the value.
        BigDecimal bg=new BigDecimal(dd ).setScale(2, BigDecimal.ROUND_DOWN);
        return bg.doubleValue();
    }
    public static double fomatString(String stringdf){
        double df=Double.parseDouble(stringdf);
        DecimalFormat fnum = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String dd=fnum.format(df);
        BigDecimal bg=new BigDecimal(dd ).setScale(2, BigDecimal.ROUND_DOWN);
        return bg.doubleValue();
    }
}
