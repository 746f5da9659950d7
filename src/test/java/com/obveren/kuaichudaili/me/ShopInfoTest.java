/*
 * Reaches ShopInfoActivity through the Me tab's header button, then checks its fields and each
 * edit: phone with an SMS code, name, address, and a logo from camera or album through a crop
 * step. Each edit screen is opened from the intent that shop started for a result. back hands that
 * screen's result to shop, and leave then returns to the Me tab, which must show the new value
 * once it reloads. Media answers the camera's request for an output address. The last test checks
 * that a failing server leaves every edit screen open and dismisses the upload dialog.
 */
package com.obveren.kuaichudaili.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.me.EditUserNameActivity;
import com.obveren.kuaichudaili.views.activitys.me.PhoneNumberActivity;
import com.obveren.kuaichudaili.views.activitys.me.ShopAddressActivity;
import com.obveren.kuaichudaili.views.activitys.me.ShopInfoActivity;
import com.tumblr.remember.Remember;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Shop info, its logo, name, phone and address. */
public class ShopInfoTest extends MeAppTest {
    /**
     * The intent main used to start shop info, kept so leave can hand shop's result back to main.
     */
    Intent shopIntent;

    /**
     * Logs in, opens the Me tab and taps its header; it must run before leave, which needs
     * shopIntent and main.
     */
    ShopInfoActivity shopInfo() throws Exception {
        loggedIn();
        tap(meTab(), R.id.btn_me);
        shopIntent = nextStarted(ShopInfoActivity.class);
        return open(shopIntent);
    }

    /** Leaves shop info the way the user does and lets the Me tab reload the profile. */
    void leave(ShopInfoActivity shop) throws Exception {
        // The back button sets the result that back passes to main; loaded then waits for the Me
        // tab's reload.
        tap(shop, R.id.back);
        back(shop, main, shopIntent);
        loaded();
    }

    @Test
    public void showsTheProfile() throws Exception {
        ShopInfoActivity shop = shopInfo();
        assertEquals("快厨生鲜店", text(shop, R.id.tv_shopname));
        assertEquals("13800138000", text(shop, R.id.tv_phone));
        assertEquals("6222020200112233445", text(shop, R.id.tv_cardnumber));
        assertEquals("张三", text(shop, R.id.tv_Account_opening));
        assertEquals("杭州市西湖区文三路100号", text(shop, R.id.tv_address));
        // Two non-empty parts joined by exactly one slash.
        assertTrue(text(shop, R.id.tv_typename).matches("[^/]+/[^/]+"));
    }

    @Test
    public void changesThePhoneWithACode() throws Exception {
        ShopInfoActivity shop = shopInfo();
        tap(shop, R.id.ll_phonenumber);
        Intent started = forResult(shop);
        PhoneNumberActivity phone = open(started);
        EditText number = (EditText) view(phone, R.id.phonenumber);
        assertEquals("13800138000", number.getText().toString());
        // A blank number is refused before any format check.
        number.setText(" ");
        tap(phone, R.id.btn_register);
        assertEquals("请输入手机号", toast());
        // Ten digits: sending a code is refused as a wrong number.
        number.setText("1380013800");
        tap(phone, R.id.btn_Sendyzcode);
        assertEquals("请输入正确的手机号码", toast());
        // A valid number but no code: submitting asks for the code.
        number.setText("13700137000");
        tap(phone, R.id.btn_register);
        assertEquals("请输入验证码", toast());

        String sms = console(() -> {
            tap(phone, R.id.btn_Sendyzcode);
            // Waits for both the success toast and the send button being disabled.
            idleUntil(() -> "发送成功".equals(toast()) && !view(phone, R.id.btn_Sendyzcode).isClickable());
        });
        // The code is read from the console line printed for this number.
        Matcher code = Pattern.compile("\\[stand-in SMS\\] 13700137000 验证码 (\\d+)").matcher(sms);
        assertTrue(code.find());
        ((EditText) view(phone, R.id.edyzcode)).setText(code.group(1));
        tap(phone, R.id.btn_register);
        idleUntil(phone::isFinishing);
        // The new number must show on shop info and, after leave, on the Me tab.
        back(phone, shop, started);
        assertEquals("13700137000", text(shop, R.id.tv_phone));
        leave(shop);
        assertEquals("13700137000", text(me, R.id.tv_phone));
    }

    /** The media scanner: Android asks it for the camera's output address (app target SDK < 30). */
    public static class Media extends ContentProvider {
        /**
         * Answers every call by wrapping the given path as a file URI under EXTRA_STREAM; the
         * other overrides return empty values.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void changesTheLogoFromCameraOrAlbum() throws Exception {
        // Registered under "media" before shop info opens, so the camera request can get its
        // output URI.
        Robolectric.setupContentProvider(Media.class, "media");
        ShopInfoActivity shop = shopInfo();
        tap(shop, R.id.ll_shopavatar);
        tap(dialog(), R.id.tv_camera);
        // A cancelled camera result must not be followed by a crop request.
        shadowOf(shop).receiveResult(forResult(shop), Activity.RESULT_CANCELED, null);
        assertNotEquals("com.android.camera.action.CROP", shadowOf(shop).peekNextStartedActivityForResult().intent.getAction());
        tap(shop, R.id.ll_shopavatar);
        tap(dialog(), R.id.tv_camera);
        Intent camera = forResult(shop);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(shop).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = forResult(shop);
        // After a good camera result, the crop reads the URI the camera was told to write, with an
        // output 300 pixels wide.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));

        tap(shop, R.id.ll_shopavatar);
        tap(dialog(), R.id.tv_album);
        Intent album = forResult(shop);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // An album pick goes straight to the crop, with the picked content URI as its data.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(shop).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        crop = forResult(shop);
        assertEquals(picked, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The 300x300 bitmap in "data" is uploaded; after leave the stored avatar path must match
        // /upload/1_avatar followed by digits and .jpg.
        shadowOf(shop).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        idleUntil(() -> "店铺图片更换成功".equals(toast()));
        leave(shop);
        assertTrue(Remember.getString("IVATARRONGJGWKIR", "").matches(".*/upload/1_avatar\\d+\\.jpg"));
    }

    @Test
    public void editsTheNameAndTheAddress() throws Exception {
        ShopInfoActivity shop = shopInfo();
        tap(shop, R.id.ll_shopname);
        Intent started = forResult(shop);
        EditUserNameActivity name = open(started);
        EditText field = (EditText) view(name, R.id.et_new_phone);
        assertEquals("快厨生鲜店", field.getText().toString());
        // An empty name is refused; a new one finishes the screen with a success toast.
        field.setText("");
        tap(name, R.id.tv_sure);
        assertEquals("请输入店铺名称", toast());
        field.setText("新店名");
        tap(name, R.id.tv_sure);
        idleUntil(name::isFinishing);
        assertEquals("设置成功", toast());
        back(name, shop, started);
        assertEquals("新店名", text(shop, R.id.tv_shopname));

        tap(shop, R.id.ll_shopaddress);
        started = forResult(shop);
        ShopAddressActivity address = open(started);
        field = (EditText) view(address, R.id.et_new_phone);
        field.setText("");
        tap(address, R.id.tv_sure);
        assertEquals("请输入店铺地址", toast());
        field.setText("新地址1号");
        tap(address, R.id.tv_sure);
        idleUntil(address::isFinishing);
        // The address screen finishes with result code 274, which shop needs to show the new
        // address.
        assertEquals(274, shadowOf(address).getResultCode());
        back(address, shop, started);
        assertEquals("新地址1号", text(shop, R.id.tv_address));
        leave(shop);
        // The name set on shop info shows on the Me tab after its reload.
        assertEquals("新店名", text(me, R.id.tv_username));
    }

    /** Picks a picture in the album and hands back its crop, which uploads it as the logo. */
    static void newLogo(ShopInfoActivity shop) throws Exception {
        tap(shop, R.id.ll_shopavatar);
        tap(dialog(), R.id.tv_album);
        shadowOf(shop).receiveResult(forResult(shop), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(shop).receiveResult(forResult(shop), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Whatever the upload's answer, the dialog must be gone once all requests have answered.
        answered();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aFailingServerLeavesEachEditOpen() throws Exception {
        ShopInfoActivity shop = shopInfo();
        // First round: the upload answers with a URL while the rest of the server fails; second
        // round: uploadReply is cleared too.
        uploadReply = "{\"flag\":1,\"data\":{\"url\":\"http://127.0.0.1/upload/1_a.jpg\"}}";
        serverFails();
        newLogo(shop);
        uploadReply = null;
        newLogo(shop);

        // The phone, name and address screens each submit against the failing server, and none may
        // finish.
        tap(shop, R.id.ll_phonenumber);
        PhoneNumberActivity phone = open(forResult(shop));
        tap(phone, R.id.btn_Sendyzcode);
        answered();
        ((EditText) view(phone, R.id.edyzcode)).setText("123456");
        tap(phone, R.id.btn_register);
        tap(shop, R.id.ll_shopname);
        EditUserNameActivity name = open(forResult(shop));
        tap(name, R.id.tv_sure);
        tap(shop, R.id.ll_shopaddress);
        ShopAddressActivity address = open(forResult(shop));
        tap(address, R.id.tv_sure);
        answered();
        assertFalse(phone.isFinishing() || name.isFinishing() || address.isFinishing());
    }
}
