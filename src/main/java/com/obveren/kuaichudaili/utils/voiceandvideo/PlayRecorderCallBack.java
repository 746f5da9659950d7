/*
 * Callback with hooks for when playback of a recording starts and ends.
 */
package com.obveren.kuaichudaili.utils.voiceandvideo;

public interface PlayRecorderCallBack {
    //开始播放
    public abstract void start();
    //播放结束
    public abstract void stop();
}
