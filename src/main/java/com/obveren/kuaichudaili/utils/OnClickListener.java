/*
 * Click callback that passes the clicked item's position instead of a View.
 */
package com.obveren.kuaichudaili.utils;

public interface OnClickListener {
    public void onClick(int position);
}
