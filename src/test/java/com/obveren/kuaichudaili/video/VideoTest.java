/*
 * Drives the recording screen through touch events on its shoot button and checks the
 * MediaRecorder held in its private mediarecorder field, which is read by reflection after each
 * press because every press puts a new recorder there. The first test expects a release before
 * three progress ticks to show a toast and release the recorder, and a longer hold to record from
 * camera 0 and then play the output file. The second test swaps in DeviceRecorder, whose static
 * switches the test flips around presses. It checks that a failed prepare, a failing stop and a
 * lost surface each leave the recorder released. Each test registers camera 0 and must call
 * surfaceCreated before the first press.
 */
package com.obveren.kuaichudaili.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** Hold the button to record, at least 3 s, then the clip plays. */
public class VideoTest extends AppTest {
    @After
    public void noCamera() {
        // The camera each test registers is removed after it, so the next test starts from only
        // the camera it adds itself.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void shortPressWarnsLongPressRecordsAndPlays() throws Exception {
        // Registers camera id 0, the id that a later check expects the activity to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        VideoRecordingActivity video = Robolectric.setupActivity(VideoRecordingActivity.class);
        // Robolectric makes no surface: the test tells the screen its surface is there.
        video.surfaceCreated(((SurfaceView) video.findViewById(R.id.surfaceview)).getHolder());
        View shoot = video.findViewById(R.id.shoot_button);
        ProgressBar progress = video.findViewById(R.id.progress_bar);
        press(shoot, MotionEvent.ACTION_DOWN);
        // Kept so that this recorder's state can still be checked after the release, whatever the
        // field holds by then.
        MediaRecorder tooShort = ReflectionHelpers.getField(video, "mediarecorder");
        // 300 ms is less than one progress tick, so the release below counts as too short.
        Thread.sleep(300);
        assertEquals(0, progress.getProgress()); // the first second is counted when it has passed
        press(shoot, MotionEvent.ACTION_UP);
        assertEquals("录制时间不能小于3秒", ShadowToast.getTextOfLatestToast());
        // A too-short recording ends with the recorder released, not just stopped.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(tooShort).getState());

        press(shoot, MotionEvent.ACTION_DOWN);
        // The new press creates a new recorder, so the field is read again.
        MediaRecorder recorder = ReflectionHelpers.getField(video, "mediarecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(shadowOf(recorder).getCamera());
        // Progress counts whole seconds, so a value of 3 means the 3 s minimum has passed before
        // the release.
        idleUntil(() -> progress.getProgress() >= 3);
        press(shoot, MotionEvent.ACTION_UP);
        // Runs any work the release left on the main looper before playback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        VideoView view = video.findViewById(R.id.videoview);
        // The clip being played is the file that this recorder just wrote.
        assertEquals(shadowOf(recorder).getOutputPath(), shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_videoplay).getVisibility());

        click(video.findViewById(R.id.btn_delete)); // re-record
        // Deleting hides the player, shows the recording controls again and stops playback.
        assertEquals(View.GONE, video.findViewById(R.id.ll_videoplay).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_videorecord).getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowOf(view).getCurrentVideoState());
    }

    /** The recorder as on a device: stop() throws when no data was recorded yet; prepare() can be made to fail. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow instances itself; the test sets it before
         * one press and clears it right after, so only that press fails.
         */
        static boolean prepareFails;
        /**
         * The last recorder whose prepare ran, kept so the test can check a recorder the activity
         * has already dropped from its field.
         */
        static DeviceRecorder last;

        @Implementation
        @Override
        protected void prepare() {
            // Set before the throw so that a recorder whose prepare failed is still reachable.
            last = this;
            if (prepareFails) {
                throw new IllegalStateException("video size not supported");
            }
            super.prepare();
        }

        @Implementation
        @Override
        protected void stop() {
            // Every stop fails, so each released state seen in the test after a stop comes from
            // how the activity handles that failure.
            throw new RuntimeException("stop failed.");
        }
    }

    /**
     * The DeviceRecorder shadow applies to this test only.
     */
    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recorderIsReleasedWhenItFailsToStartOnAQuickTapAndWhenTheSurfaceGoes() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        VideoRecordingActivity video = Robolectric.setupActivity(VideoRecordingActivity.class);
        SurfaceView surface = video.findViewById(R.id.surfaceview);
        video.surfaceCreated(surface.getHolder());
        View shoot = video.findViewById(R.id.shoot_button);
        DeviceRecorder.prepareFails = true;
        press(shoot, MotionEvent.ACTION_DOWN);
        DeviceRecorder.prepareFails = false;
        // After a failed prepare the recorder is released and the field is left null, so no
        // half-built recorder is reused.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, DeviceRecorder.last.getState());
        assertNull(ReflectionHelpers.getField(video, "mediarecorder"));
        // Completes the gesture started by the failed press before the next press begins.
        press(shoot, MotionEvent.ACTION_UP);

        press(shoot, MotionEvent.ACTION_DOWN);
        MediaRecorder tap = ReflectionHelpers.getField(video, "mediarecorder");
        press(shoot, MotionEvent.ACTION_UP);
        // A quick tap whose stop throws still releases the recorder and still shows the
        // minimum-length toast.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(tap).getState());
        assertEquals("录制时间不能小于3秒", ShadowToast.getTextOfLatestToast());

        press(shoot, MotionEvent.ACTION_DOWN);
        MediaRecorder recording = ReflectionHelpers.getField(video, "mediarecorder");
        // Losing the surface in the middle of recording must release the recorder.
        video.surfaceDestroyed(surface.getHolder());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recording).getState());
        // 1200 ms is longer than one tick, so a timer that was still running would have moved the
        // bar by now.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ProgressBar) video.findViewById(R.id.progress_bar)).getProgress()); // timer stopped
    }

    private static void press(View view, int action) {
        // Builds a bare event at (0,0) with both times 0 and hands it to the view's own touch
        // dispatch, as a finger would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }
}
