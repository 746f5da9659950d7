/*
 * Drives an Alipay payment in two steps through one shared Handler. A START_PAY_FLAG message
 * carrying the order string starts PayTask.pay on a new thread. That thread sends the raw result
 * back as SDK_PAY_FLAG, and the result status then picks a toast and a listener callback. The
 * Activity used for toasts and PayTask is static and is replaced on every getAlipayHandler call.
 */
package com.obveren.kuaichudaili.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obveren.myutils.tool.LoggerUtils;

public class AlipayHandler extends Handler {
    private static AlipayHandler handler;

    private static Activity mActivity;

    private OnPayCompleteListener mListener;


    public void setOnPayCompleteListener(OnPayCompleteListener listener) {
        this.mListener = listener;
    }

    private AlipayHandler() {
    }

    /**
     * Synchronized so only one instance is created. The Handler binds to the Looper of the thread
     * that makes the first call, and that thread handles every later message.
     */
    public static synchronized AlipayHandler getAlipayHandler(Activity context) {
        mActivity = context;
        if (handler == null) {
            handler = new AlipayHandler();
        }
        return handler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AlipayFlag.SDK_PAY_FLAG:
                PayResult alipayResult = new PayResult((String) msg.obj);
                alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();
                // TextUtils.equals accepts null, so a missing status falls to the failure branch.
                // The listener must be set before a 9000 or failure result arrives, since both
                // branches call it directly.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    mListener.payComplete();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    mListener.payError();
                }
                break;
            case AlipayFlag.START_PAY_FLAG:
                final String orderResult = (String) msg.obj;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mActivity);
                        String result = alipay.pay(orderResult, true);
                        LoggerUtils.out("支付返回的字符串：" + result);
                        Message msg = new Message();
                        msg.what = AlipayFlag.SDK_PAY_FLAG;
                        msg.obj = result;
                        // Sent through the shared handler, so the parsing, toasts and callbacks
                        // run on its Looper thread rather than on the pay thread.
                        handler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            default:
                break;
        }


    }

}
