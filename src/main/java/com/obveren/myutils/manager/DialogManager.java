package com.obveren.myutils.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载框与确认框
 */
public class DialogManager {
    private static ProgressDialog loadingDialog;

    public static void showLoading(Context context) {
        dimissDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void setMsg(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
        }
    }

    public static void dimissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public static void showConfirmDialog(Context context, String title, String msg, String okText, String cancelText, final OnConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.Ok();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }

    public interface OnConfirmListener {
        void Ok();
        void cancel();
    }
}
