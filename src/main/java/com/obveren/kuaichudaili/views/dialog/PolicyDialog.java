package com.obveren.kuaichudaili.views.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a policy text (discount, freight) under its title, closed with one button.
 */
public class PolicyDialog {
    public static void showDialog(Context context, String title, String content) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("知道了", null)
                .show();
    }
}
