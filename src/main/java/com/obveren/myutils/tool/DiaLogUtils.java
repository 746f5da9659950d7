/*
 * Shows confirm/cancel dialogs from custom layouts and reports the pressed button through
 * OnOKClickLisenter. Each method creates an AlertDialog, shows it, swaps in its own layout, fills
 * the text views and wires two buttons that dismiss the dialog before calling the listener. The
 * two showDialog overloads share one layout, while unloginDialog uses another with different view
 * ids. Back closes the dialog, but touches outside it do not.
 */
package com.obveren.myutils.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obveren.myutils.R;

public class DiaLogUtils {
    public static void showDialog(Context mContext, String titles, String subtitle, String rightname, final OnOKClickLisenter onOKClickLisenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        // show() comes before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier. The final show() then finds the
        // dialog already showing.
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.check_version_update_dialog_new);//自定义的xml文件布局

        // 获取自定义对话框中控件的方法如下：
        Button closeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_cancel);
        TextView title = (TextView) alertDialog.getWindow().findViewById(R.id.title);
        title.setText(titles);
        closeBtn.setTextColor(Color.parseColor("#009e9f"));
        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(R.id.tv_upgrade_text);
        upgradeText.setText(subtitle);
        final Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_update);
        upgradeBtn.setTextColor(Color.parseColor("#009e9f"));
        upgradeBtn.setText(rightname);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports through OnClick and cancel through dismiss, and in both cases
                // the dialog is already closed when the listener runs.
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });

        // Back cancels the dialog without reaching either listener method, since no cancel
        // listener is set.
        alertDialog.setCancelable(true);//返回键可以关闭
        alertDialog.setCanceledOnTouchOutside(false);//点击外部无法关闭

        alertDialog.show();
    }
    /**
     * Message-only variant: only the message text is set, so the title, button labels and button
     * colors keep the layout's defaults.
     */
    public static void showDialog(Context mContext, String textContent, final OnOKClickLisenter onOKClickLisenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.check_version_update_dialog_new);//自定义的xml文件布局

        // 获取自定义对话框中控件的方法如下：
        Button closeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_cancel);
        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(R.id.tv_upgrade_text);
        upgradeText.setText(textContent);
        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_update);

        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });

        alertDialog.setCancelable(true);//返回键可以关闭
        alertDialog.setCanceledOnTouchOutside(false);//点击外部无法关闭

        alertDialog.show();
    }
    /**
     * Same flow with the unlogin layout, whose buttons are TextViews. Only the confirm label comes
     * from rightname, and the cancel label comes from the layout.
     */
    public static void unloginDialog(Context mContext, String titles, String subtitle, String rightname, final OnOKClickLisenter onOKClickLisenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.unlogin);//自定义的xml文件布局

        // 获取自定义对话框中控件的方法如下：
        TextView title = (TextView) alertDialog.getWindow().findViewById(R.id.tv_title);
        title.setText(titles);
        TextView tv_subtitle = (TextView) alertDialog.getWindow().findViewById(R.id.tv_subtitle);
        tv_subtitle.setText(subtitle);
        final TextView btn_cancle = (TextView) alertDialog.getWindow().findViewById(R.id.btn_cancle);
        final TextView btn_ok = (TextView) alertDialog.getWindow().findViewById(R.id.btn_ok);
        btn_ok.setText(rightname);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });

        alertDialog.setCancelable(true);//返回键可以关闭
        alertDialog.setCanceledOnTouchOutside(false);//点击外部无法关闭

        alertDialog.show();
    }

    /**
     * OnClick is called for the confirm button and dismiss for the cancel button. A null listener
     * makes either click throw.
     */
    public interface OnOKClickLisenter {
        void OnClick();
        void dismiss();
    }
}
