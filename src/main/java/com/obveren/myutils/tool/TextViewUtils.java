/*
 * Turns on underline or strikethrough for a TextView by changing its paint flags.
 */
package com.obveren.myutils.tool;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class TextViewUtils {
    public static void setUnderline(TextView textView) {
        TextPaint tp = textView.getPaint();
        // setFlags replaces every existing paint flag, so applying one style after the other
        // removes the first.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tp.setAntiAlias(true);
    }
    public static void setStrikethrough(TextView textView) {
      TextPaint tp = textView.getPaint();
        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tp.setAntiAlias(true);
    }

}
