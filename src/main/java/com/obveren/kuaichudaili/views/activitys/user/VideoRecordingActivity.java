/*
 * Full-screen recorder for a short portrait clip with sound. Camera setup happens when the preview
 * surface is created, choosing preview and video sizes nearest a 0.75 height-to-width ratio, and
 * teardown happens when the surface is destroyed. Holding the shoot button records to one MP4 path
 * while a one-second timer fills a ten-step progress bar. Releasing after at least three seconds,
 * or reaching ten, stops the recorder and posts to the handler, which swaps to a playback panel.
 * Re-record deletes the file and shows the recorder again, and OK simply closes the screen.
 */
package com.obveren.kuaichudaili.views.activitys.user;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.obveren.kuaichudaili.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordingActivity extends Activity implements SurfaceHolder.Callback {
    private Button mShootBtn;
    private MediaRecorder mediarecorder;// 录制视频的类
    private SurfaceView surfaceview;// 显示视频的控件
    private ProgressBar progress;   //录制进度条
    // 用来显示视频的接口
    private SurfaceHolder surfaceHolder;
    /**
     * Whole seconds recorded in the current take, also used as the progress value; every path that
     * ends a take resets it to 0.
     */
    private int timercount = 0;
    private Camera camera;        //相机
    /**
     * Recorder frame size; it starts at 910x540 in onCreate and is replaced by the chosen video or
     * preview size when a camera opens.
     */
    private int mWidth;
    private int mHeight;
    /**
     * The current time in milliseconds forms the name; the path is fixed for the activity's life,
     * so every retake writes to it.
     */
    private String file = "/sdcard/" + System.currentTimeMillis() + ".mp4";
    /**
     * Largest width times height among supported picture sizes, e.g. 4000x3000 yields 12,000,000;
     * starting at 0, it only grows.
     */
    private long sizePicture = 0L;
    private LinearLayout videorecord;       //录制界面
    private LinearLayout videoplay;         //播放界面
    private VideoView videoview;            //视频播放
    private Button btn_delete;              //重录
    private Button btn_ok;                  //确定
    /**
     * A new Timer is made for each take, since a cancelled Timer cannot be scheduled again.
     */
    private Timer timer;


    /**
     * Created with the activity, so it is bound to the main thread's looper and playVideo() can
     * touch views; any message, whatever its what value, starts playback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            playVideo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 去掉标题,全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);  //让界面支持半透明
        setContentView(R.layout.videorecording);
        mShootBtn = (Button) findViewById(R.id.shoot_button);
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        videorecord = (LinearLayout) findViewById(R.id.ll_videorecord);
        videoplay = (LinearLayout) findViewById(R.id.ll_videoplay);
        videoview = (VideoView) findViewById(R.id.videoview);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoview.stopPlayback();
                videoplay.setVisibility(View.GONE);
                videorecord.setVisibility(View.VISIBLE);
                progress.setProgress(0);
                // Deleting the clip lets the next take write to the same path from scratch.
                new File(file).delete();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoRecordingActivity.this.finish();
            }
        });
        // Ten steps match the ten one-second ticks that end a take automatically.
        progress.setMax(10);
        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        SurfaceHolder holder = surfaceview.getHolder();
        holder.addCallback(this);
        mWidth = 910;
        mHeight = 540;
        // Push-buffer surfaces were required for camera preview on old platform versions; newer
        // ones set this themselves and ignore the call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 设置Surface不需要维护自己的缓冲区
        mShootBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Press starts a take and release ends it; returning true consumes the press so
                // the release is delivered to this listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot);
                    // A new recorder is built per take, because a released recorder cannot be
                    // reused.
                    mediarecorder = new MediaRecorder();// 创建mediarecorder对象
                    mediarecorder.reset();
                    // The camera is handed over only when setup opened one; it was unlocked in
                    // initCamera so the recorder can take it.
                    if (null != camera) {
                        mediarecorder.setCamera(camera);
                    }
                    // The setters below follow MediaRecorder's state order: sources, then output
                    // format, then encoders, size, bit rate, frame rate and output file, with
                    // prepare() last; out-of-order calls throw IllegalStateException.
                    mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
                    // 设置视频源
                    mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    // 录入音频源
                    mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // 录入完成后视频输出的格式为MP4
                    mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    // 设置音频编码为AMR_NB
                    mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    // 设置视频编码为H264
                    mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    // 设置录制的视频编码尺寸
                    mediarecorder.setVideoSize(mWidth, mHeight);
                    // 设置视频编码比特率
                    mediarecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                    // 设置视频帧率
                    mediarecorder.setVideoFrameRate(20);
                    // Tags the file to play rotated by 90 degrees, matching the preview rotation
                    // set in initCamera; the bit rate above is 3 x 1024 x 1024 = 3,145,728 bits
                    // per second.
                    mediarecorder.setOrientationHint(90);
                    mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
                    // 输出到定义的文件中
                    mediarecorder.setOutputFile(file);
                    // 准备成功后开始录制
                    try {
                        // If prepare() or start() throws, the recorder is released and set to
                        // null, so the release branch skips its stop logic; no timer exists yet at
                        // that point.
                        mediarecorder.prepare();
                        mediarecorder.start();
                        timer = new Timer();
                        // Fires after one second and then every second, so the count is whole
                        // seconds recorded.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The first tick comes one second after the press, so after 2.5
                                // seconds the count is 2.
                                timercount += 1;
                                progress.setProgress(timercount);
                                // The limit check and stop run on the main thread, the same thread
                                // as the release handler, so the two never run at once.
                                VideoRecordingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // At the tenth tick the take ends on its own; setting the
                                        // recorder to null makes the later release do nothing but
                                        // reset the button background.
                                        if (timercount >= 10) {
                                            mediarecorder.stop();
                                            mediarecorder.release();
                                            mediarecorder = null;
                                            handler.sendEmptyMessage(1);

                                            timercount = 0;
                                            timer.cancel();

                                        }
                                    }
                                });
                            }
                        }, 1000, 1000);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        mediarecorder.release();
                        mediarecorder = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediarecorder.release();
                        mediarecorder = null;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot_select);
                    if (mediarecorder != null) {
                        // Fewer than three ticks counts as too short, e.g. releasing at 2.9
                        // seconds leaves the count at 2; stopRecording() tolerates stop() failing
                        // on such short takes.
                        if (timercount < 3) {
                            stopRecording();
                            Toast.makeText(VideoRecordingActivity.this, "录制时间不能小于3秒", Toast.LENGTH_SHORT).show();
                        } else {
                            // The handler message is queued on this thread and handled after this
                            // touch event returns, so the recorder is already stopped and released
                            // when playback opens the file.
                            timercount = 0;
                            handler.sendEmptyMessage(1);
                            timer.cancel();
                            //录制完成，跳转播放界面
                            mediarecorder.stop();
                            mediarecorder.release();
                            mediarecorder = null;
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before initCamera() because the preview is attached to it there; if
        // attaching fails with IOException the camera is freed.
        surfaceHolder = holder;
        try {
            initCamera();
        } catch (IOException e) {
            freeCameraResource();
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the holder is refreshed; the preview is not restarted for the new size.
        surfaceHolder = holder;
    }

    /**
     * Ends a recording in progress (timer cancelled, recorder stopped and released), then frees the
     * camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceview = null;
        surfaceHolder = null;
        if (mediarecorder != null) {
            stopRecording();
        }
        mediarecorder = null;
        freeCameraResource();
    }

    /**
     * Cancels the timer, resets the count, and stops and releases the recorder; stop() throws when
     * nothing was recorded yet (a quick tap), and the recorder is released all the same.
     */
    private void stopRecording() {
        timercount = 0;
        timer.cancel();
        try {
            mediarecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mediarecorder.release();
        mediarecorder = null;
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        videorecord.setVisibility(View.GONE);
        videoplay.setVisibility(View.VISIBLE);
        // The controller gives play and seek controls over the finished clip.
        MediaController mc = new MediaController(this);
        videoview.setMediaController(mc);
        videoview.setVideoPath(file);
        videoview.start();
    }

    /**
     * 初始化相机
     */
    public void initCamera() throws IOException {
        // A camera left from an earlier surface is released first, so only one is held.
        if (camera != null) {
            freeCameraResource();
        }
        try {
            // Either facing that exists leads to opening camera id 0; if neither exists, or
            // opening throws, camera stays null and the setup below is skipped.
            if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                camera = Camera.open(0);
            } else if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                camera = Camera.open(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            freeCameraResource();
        }
        if (camera != null) {
            setCameraParams();
            // Rotates the preview 90 degrees for the portrait layout.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Unlocking after the preview starts lets MediaRecorder take the camera through
            // setCamera(); freeCameraResource() locks it back before release.
            camera.unlock();
        }
    }

    /**
     * 检查指定camera的存在性
     */
    private boolean checkCameraFacing(int facing) {
        // Scans every camera id and returns true at the first match of the requested facing; with
        // no cameras the loop is skipped and the result is false.
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置相机参数
     */
    private void setCameraParams() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            // A raw parameter key, applied only when setParameters() runs at the end.
            params.set("orientation", "portrait");
            //取最大尺寸
            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            for (Camera.Size size : sizes) {
                sizePicture = size.height * size.width > sizePicture ? size.height * size.width : sizePicture;
            }
            //预览大小设置
            setPreviewSize(params);
            //把camera.setParameters放到最后
            camera.setParameters(params);
        }
    }

    /**
     * 设置预览尺寸
     */
    private void setPreviewSize(Camera.Parameters params) {
        if (camera != null) {
            // Sizes are sorted widest first, and the strict comparison keeps the first of equally
            // close ratios, so ties go to the widest size. Since diffs starts at 100, the first
            // size is always taken before any closer one replaces it.
            List<Camera.Size> previewSizeList = params.getSupportedPreviewSizes();
            //排序
            Collections.sort(previewSizeList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    return (lhs.width > rhs.width) ? -1 : (lhs.width == rhs.width ? 0 : 1);
                }
            });
            float diffs = 100f;
            Camera.Size target = null;
            final float TARGET_ASPECT_RATIO = 0.75f; //目标高宽比，取高/宽最接近此值的尺寸
            for (Camera.Size size : previewSizeList) {
                // Example: 1920x1080 gives 0.5625, which is 0.1875 from the target, while 1280x960
                // gives exactly 0.75 and wins.
                float r = (float) (size.height) / size.width;
                float diff = Math.abs(r - TARGET_ASPECT_RATIO);
                if (diff < diffs) {
                    diffs = diff;
                    target = size;
                }
            }
            params.setPreviewSize(target.width, target.height);

            // Without a separate video size list the recorder uses the chosen preview size;
            // otherwise setVideoSize() picks from the video sizes.
            if (params.getSupportedVideoSizes() == null || params.getSupportedVideoSizes().size() == 0) {
                mWidth = target.width;
                mHeight = target.height;
            } else {
                setVideoSize(params);
            }
        }
    }

    /**
     * 设置视频尺寸
     */
    private void setVideoSize(Camera.Parameters params) {
        // Same nearest-ratio choice as the preview, applied to recording sizes: from 1920x1080,
        // 1280x720 and 640x480 it takes 640x480, the only one at 0.75.
        if (camera != null) {
            List<Camera.Size> videoSizeList = params.getSupportedVideoSizes();//获取所有支持的录制尺寸
            //排序
            Collections.sort(videoSizeList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    return (lhs.width > rhs.width) ? -1 : (lhs.width == rhs.width ? 0 : 1);
                }
            });
            float diffs = 100f;
            Camera.Size target = null;
            final float TARGET_ASPECT_RATIO = 0.75f; //目标高宽比，取高/宽最接近此值的尺寸
            for (Camera.Size size : videoSizeList) {
                float r = (float) (size.height) / size.width;
                float diff = Math.abs(r - TARGET_ASPECT_RATIO);
                if (diff < diffs) {
                    diffs = diff;
                    target = size;
                }
            }
            mWidth = target.width;
            mHeight = target.height;
        }
    }

    /**
     * 释放相机资源
     */
    private void freeCameraResource() {
        // Clears the callback, stops the preview and relocks the camera from the recorder before
        // releasing it; the finally block nulls the field even when a step throws, so no later
        // call reaches a released camera.
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            camera = null;
        }
    }
}
