/*
 * Shows the picked feedback images followed by one extra slot that acts as an add button. Glide
 * loads each image from its string in the list. The trailing slot shows the plus icon and is
 * hidden once three images are held. Each tap on either kind of item reports its adapter position
 * to the OnClickListener set through setOnClickListener. The caller can tell the add slot from an
 * image by comparing that position with getListSize.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbacFeedbacAdapter extends RecyclerView.Adapter<FeedbacFeedbacAdapter.FeedbacFeedbacHolder> {
    private Context context;
    private List<String> list;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The add slot's position equals this size, so the click handler can tell it apart from image
     * positions.
     */
    public int getListSize() {
        return list.size();
    }

    public FeedbacFeedbacAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();

    }

    public void addData(List<String> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public FeedbacFeedbacHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedbac, parent, false);
        return new FeedbacFeedbacHolder(view);

    }

    @Override
    public void onBindViewHolder(final FeedbacFeedbacHolder holder, int position) {
        //  最后一项为添加图片的按钮，已满 3 张时隐藏
        if (position == list.size()) {
            holder.iv_image.setBackground(context.getResources().getDrawable(R.mipmap.jiahaojiaohao));
            // The check is for exactly 3; addData itself does not limit how many strings are
            // added.
            if (list.size() == 3) {
                holder.iv_image.setVisibility(View.GONE);
            } else {
                holder.iv_image.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_image.setVisibility(View.VISIBLE);
            // The bitmap arrives later and is set as the background, the same way the add icon is
            // shown, so both kinds of slot draw alike.
            Glide.with(context)
                    .load(list.get(position))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            holder.iv_image.setBackground(bd);
                        }
                    });
        }
    }


    @Override
    public int getItemCount() {
        // One more than the image count for the add slot. For example, 2 images give 3 items, with
        // the add slot at position 2.
        return list.size() + 1;
    }


    class FeedbacFeedbacHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;

        public FeedbacFeedbacHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            // Set once per holder; getAdapterPosition reads the position at click time, so it
            // stays correct after items move. The listener must be set before the first tap.
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(getAdapterPosition());


                }
            });
        }
    }
}
