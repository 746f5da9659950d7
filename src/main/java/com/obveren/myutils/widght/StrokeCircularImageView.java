/*
 * An ImageView drawn as a circle with a white ring. onDraw clips the image to the largest circle
 * centred in the view, then draws the ring after the clip is undone.
 */
package com.obveren.myutils.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片，外加一圈白色描边
 */
public class StrokeCircularImageView extends ImageView {
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();
    private float strokeWidth;

    public StrokeCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels, for example 6 px at density 3.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // The stroke is centred on its path, so the radius is shrunk by half the width to keep the
        // ring inside the view. With radius 50 and width 6, the ring covers 44 to 50.
        canvas.drawCircle(cx, cy, radius - strokeWidth / 2, strokePaint);
    }
}
