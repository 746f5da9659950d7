package com.obveren.kuaichudaili.views.widght;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichudaili.domain.result.ViewGoodInfoAppResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Spec labels laid out left to right, breaking to a new line when a row is full; tapping a label
 * reports its position.
 */
public class LineBreakLayout2 extends ViewGroup {
    private static final int SPACE = 16;
    private List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> lables = new ArrayList<>();
    private com.obveren.kuaichudaili.utils.OnClickListener onClickListener;

    public LineBreakLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(com.obveren.kuaichudaili.utils.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> getList() {
        return lables;
    }

    /**
     * @param add true appends to the labels already shown, which is all the callers ask for
     */
    public void setLables(List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> list, boolean add) {
        for (ViewGoodInfoAppResult.DataBean.GoodStandardBean bean : list) {
            final int position = lables.size();
            lables.add(bean);
            TextView label = new TextView(getContext());
            label.setText(bean.getStandardName());
            label.setPadding(SPACE, SPACE / 2, SPACE, SPACE / 2);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(position);
                    }
                }
            });
            addView(label);
        }
        showSelect();
    }

    public void setSelect(int position) {
        for (int i = 0; i < lables.size(); i++) {
            lables.get(i).setSelect(i == position);
        }
        showSelect();
    }

    private void showSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            boolean select = lables.get(i).isSelect();
            label.setBackgroundColor(select ? Color.parseColor("#2fb44a") : Color.parseColor("#eeeeee"));
            label.setTextColor(select ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, placeChildren(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /**
     * Walks the labels row by row, laying them out when asked, and returns the height they take.
     */
    private int placeChildren(int width, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + SPACE;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + SPACE;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return y + rowHeight;
    }
}
