// Stand-in for the easyrecyclerview library's com.hellosliu.easyrecyclerview.EasyRecylerView
// (not served by any registry): a RecyclerView that can show header views above the adapter's rows.
// With headers, the adapter is wrapped, so each row's adapter position counts the headers first.
package com.hellosliu.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EasyRecylerView extends RecyclerView {
    private List<View> headerViews = new ArrayList<>();

    public EasyRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers are shown by the adapter set after this call.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (headerViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    /**
     * Rows 0 to headerViews.size()-1 are the headers, header i with view type HEADER_TYPE_BASE + i;
     * the rest are the inner adapter's rows, moved down by the number of headers.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < HEADER_TYPE_BASE + headerViews.size()) {
                View header = headerViews.get(viewType - HEADER_TYPE_BASE);
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }
}
