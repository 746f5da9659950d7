package com.obveren.kuaichudaili.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.user.VideoRecordingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** Job 52: hold the button to record, at least 3 s, then the clip plays. */
public class VideoTest extends AppTest {
    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void shortPressWarnsLongPressRecordsAndPlays() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        VideoRecordingActivity video = Robolectric.setupActivity(VideoRecordingActivity.class);
        // Robolectric makes no surface: the test tells the screen its surface is there.
        video.surfaceCreated(((SurfaceView) video.findViewById(R.id.surfaceview)).getHolder());
        View shoot = video.findViewById(R.id.shoot_button);
        ProgressBar progress = video.findViewById(R.id.progress_bar);
        press(shoot, MotionEvent.ACTION_DOWN);
        MediaRecorder tooShort = ReflectionHelpers.getField(video, "mediarecorder");
        Thread.sleep(300);
        assertEquals(0, progress.getProgress()); // the first second is counted when it has passed
        press(shoot, MotionEvent.ACTION_UP);
        assertEquals("录制时间不能小于3秒", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(tooShort).getState());

        press(shoot, MotionEvent.ACTION_DOWN);
        MediaRecorder recorder = ReflectionHelpers.getField(video, "mediarecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(shadowOf(recorder).getCamera());
        idleUntil(() -> progress.getProgress() >= 3);
        press(shoot, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        VideoView view = video.findViewById(R.id.videoview);
        assertEquals(shadowOf(recorder).getOutputPath(), shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_videoplay).getVisibility());
    }

    private static void press(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }
}
