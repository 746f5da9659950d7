/*
 * Walks the feedback screen end to end. The first test has blank text refused, then picks two
 * photos and checks that they are compressed and copied. It deletes one in the gallery, sends, and
 * checks the server output for the text and an uploaded picture URL. The second test sends against
 * a failing server and a refusing upload, and each time the button must be clickable again and no
 * dialog left showing. Each test sets the feedback field before cell or submitted reads it.
 */
package com.obveren.kuaichudaili.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.me.FeedbacFeedbackActivity;
import com.obveren.kuaichudaili.views.activitys.me.PhotosGalleryActivity;
import com.obveren.myutils.tool.FileUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Feedback with photos picked, compressed, previewed, deleted, uploaded and sent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest extends MeAppTest {
    /**
     * Set by each test before cell or submitted is called.
     */
    FeedbacFeedbackActivity feedback;

    /** Taps the grid's cell, and returns the intent of the screen it opens. */
    Intent cell(int n) throws Exception {
        RecyclerView grid = (RecyclerView) view(feedback, R.id.mEasyRecylerView);
        // Waits for at least n+1 children so getChildAt(n) is not null.
        idleUntil(() -> grid.getChildCount() > n);
        tap(grid.getChildAt(n), R.id.iv_image);
        return forResult(feedback);
    }

    /**
     * Writes a 1000x1000 black PNG two folders above FileUtil's base folder, apart from where the
     * app puts its copies, and returns its file URI.
     */
    static Uri photo(String name) throws Exception {
        File file = new File(FileUtil.getFile("").getParentFile().getParentFile(), name);
        ImageIO.write(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void sendsTextWithPickedPhotos() throws Exception {
        loggedIn();
        feedback = Robolectric.setupActivity(FeedbacFeedbackActivity.class);
        ((EditText) view(feedback, R.id.ed_input)).setText(" ");
        tap(feedback, R.id.btn_submit);
        assertEquals("请上传图片或留下您的宝贵意见", toast());
        assertEquals("1/100", text(feedback, R.id.tv_count));

        Intent started = cell(0);
        // With nothing picked yet, the picker is opened for up to three photos.
        assertEquals(3, started.getIntExtra("MAX_COUNT", 0));
        PhotoPickerActivity picker = open(started);
        Intent pick = forResult(picker);
        // Two photos come back as ClipData items, the way a multi-select result does.
        ClipData two = ClipData.newRawUri("", photo("a.png"));
        two.addItem(new ClipData.Item(photo("b.png")));
        Intent chosen = new Intent();
        chosen.setClipData(two);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, chosen);
        back(picker, feedback, started);

        // Cell 0 now opens the gallery with the picked paths instead of the picker.
        started = cell(0);
        ArrayList<String> paths = started.getStringArrayListExtra("image_urls");
        assertEquals(2, paths.size());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), size);
        // Only the bounds are decoded: the 1000-pixel source must have been scaled to 500 wide.
        assertEquals(500, size.outWidth);
        // A first byte of 0xFF is the JPEG start marker, so the PNG was re-encoded.
        assertEquals(0xFF, new FileInputStream(paths.get(0)).read());
        assertTrue(paths.get(1).startsWith(FileUtil.getFile("").getPath()));

        PhotosGalleryActivity gallery = open(started);
        assertEquals(View.GONE, view(gallery, R.id.photos_page).getVisibility());
        assertEquals("1/2", text(gallery, R.id.indicator));
        tap(gallery, R.id.gallery_delete);
        // button1 is the positive button, confirming the deletion.
        tap(dialog(), android.R.id.button1);
        assertEquals("1/1", text(gallery, R.id.indicator));
        tap(gallery, R.id.gallery_ok);
        assertEquals(PhotosGalleryActivity.DELETE_PHOTO, shadowOf(gallery).getResultCode());
        back(gallery, feedback, started);
        // One photo remains, so cell 1 opens the picker for 3 - 1 = 2 more.
        assertEquals(2, cell(1).getIntExtra("MAX_COUNT", 0));

        // The console text captured while the block runs is what the server printed for the
        // submission.
        String server = console(() -> {
            ((EditText) view(feedback, R.id.ed_input)).setText("很好用");
            view(feedback, R.id.btn_submit).performClick();
            // The button is disabled right after the click, before the send ends, so repeated taps
            // do nothing.
            assertFalse(view(feedback, R.id.btn_submit).isClickable());
            idleUntil(feedback::isFinishing);
        });
        assertEquals("提交成功", toast());
        // The body must carry the text and a picUrl under /upload/ that starts with 1_ and ends in
        // .png.
        assertTrue(server, server.matches(
                "(?s).*\"content\":\"很好用\",\"picUrl\":\"http://[^\"]*/upload/1_[^\"]*\\.png\".*"));
    }

    /** Taps submit and waits for the answers: the form comes back with the toast. */
    void submitted(String toast) throws Exception {
        tap(feedback, R.id.btn_submit);
        answered();
        assertEquals(toast, toast());
        // After a refusal or a failure, the form must be usable again.
        assertTrue(view(feedback, R.id.btn_submit).isClickable());
        assertFalse(dialog() != null && dialog().isShowing());
    }

    @Test
    public void aRefusedOrFailedSendHandsTheFormBack() throws Exception {
        loggedIn();
        feedback = Robolectric.setupActivity(FeedbacFeedbackActivity.class);
        uploadReply = "{\"flag\":0,\"message\":\"图片过大\"}";
        serverFails();
        ((EditText) view(feedback, R.id.ed_input)).setText("很好用");
        // Without a photo, the failing server ends the send with the network toast.
        submitted("请检查网络");

        Intent started = cell(0);
        PhotoPickerActivity picker = open(started);
        Intent pick = forResult(picker);
        // A single photo comes back as the result's data rather than as ClipData.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("a.png")));
        back(picker, feedback, started);
        idleUntil(() -> true);
        // With a photo attached, the upload reply's message is toasted; once uploadReply is
        // cleared, the network toast returns.
        submitted("图片过大");
        uploadReply = null;
        submitted("请检查网络");
    }
}
