/*
 * Shows Android toasts in two ways: static helpers show one toast right away, and an instance
 * works as a loading indicator. An instance builds a single long toast up front, and showLoading
 * and hideLoading show and cancel that same toast. The static overloads default to
 * Toast.LENGTH_LONG and turn resource ids into strings through the context before showing them.
 */
package com.obveren.myutils.tool;

import android.content.Context;
import android.widget.Toast;

import com.obveren.myutils.base.ILoadingListener;

public class Toaster implements ILoadingListener{
    private Toast mToast;

    public Toaster (Context ctx,String msg){
        mToast = create(ctx,msg, Toast.LENGTH_LONG);
    }
    private static Toast create(Context ctx, String msg, int length) {
        return Toast.makeText(ctx, msg, length);
    }

    public static void showToast(Context ctx, String msg) {
        if(ctx!=null)
        showToast(ctx, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context ctx, String msg, int length) {
        create(ctx, msg, length).show();
    }

    public static void showToast(Context ctx, int resId) {
        showToast(ctx, resId, Toast.LENGTH_LONG);
    }

    public static void showToast(Context ctx, int resId, int length) {
        showToast(ctx, ctx.getString(resId), length);
    }

    @Override
    public void showLoading() {
            mToast.show();
    }

    @Override
    public void hideLoading() {
        mToast.cancel();
    }
}
