/*
 * Callback that reports a finished recording's bytes, or a recording error.
 */
package com.obveren.kuaichudaili.utils.voiceandvideo;

public interface RecorderVoiceCallBack {
    //录制结束,返回录制的数据
    public abstract void complete(byte[] data);
    //录制异常
    public abstract void error();

}
