package com.obveren.myutils.tool.choosebirthday;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动，停下后对齐到最近的一项并回调 OnItemSelectedListener。
 * 默认循环滚动，setNotLoop 后停在首尾。setItems 保存的是调用方的 List 本身，列表变短时选中项取最后一项（循环时取模）；
 * 换列表时保留选中的下标。
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2f;

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int initPosition;
    /** 相对 initPosition 滚过的距离，单位像素，向上滚为正 */
    private float totalScrollY;
    private float itemHeight;
    private float lastY;

    private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private int minFlingVelocity;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xff313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffc5c5c5);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        setTextSize(16);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        initPosition = getSelectedItem();
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 字号，单位 sp
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        itemHeight = px * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public int getSelectedItem() {
        return indexOf(initPosition + Math.round(totalScrollY / itemHeight));
    }

    /**
     * 把任意下标换成 items 中的下标：循环时取模，不循环时取最近的一端
     */
    private int indexOf(int position) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        if (loop) {
            return (position % size + size) % size;
        }
        return Math.max(0, Math.min(position, size - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        float position = totalScrollY / itemHeight;
        int base = Math.round(position);
        float offset = position - base;
        int half = (int) (centerY / itemHeight) + 1;
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + base + i;
            if (!loop && (index < 0 || index >= size)) {
                continue;
            }
            index = indexOf(index);
            float y = centerY + (i - offset) * itemHeight;
            canvas.drawText(items.get(index), centerX, y + baseline, i == 0 ? centerPaint : outerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY = limit(totalScrollY + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float target = totalScrollY;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    target -= velocityY * 0.3f;
                }
                scrollTo(limit(Math.round(target / itemHeight) * itemHeight));
                break;
        }
        return true;
    }

    /**
     * 不循环时不能滚出第一项和最后一项
     */
    private float limit(float scrollY) {
        if (loop) {
            return scrollY;
        }
        float min = -initPosition * itemHeight;
        float max = (items.size() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(scrollY, max));
    }

    /**
     * 动画滚到 target，结束后回调选中项
     */
    private void scrollTo(float target) {
        animator = ValueAnimator.ofFloat(totalScrollY, target);
        animator.setDuration(Math.min(600, 150 + (long) Math.abs(target - totalScrollY)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && listener != null) {
                    listener.onItemSelected(getSelectedItem());
                }
            }
        });
        animator.start();
    }
}
