/*
 * Shows the shop profile handed in by the caller and lets the user change its avatar, name, phone
 * and address. initVariables reads the UserinfoResult extra under "params" before initViews fills
 * the views from it. Name, phone and address edits go to other activities through
 * startActivityForResult, and onActivityResult writes the replies back into the text views. The
 * avatar goes from a camera or album pick, through the system crop activity, to PNG compression
 * and an upload call. An editAgentUser call then stores the uploaded URL, and only after that is
 * the new image shown.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.EditAgentUserParams;
import com.obveren.kuaichudaili.domain.params.UploadParams;
import com.obveren.kuaichudaili.domain.result.EditAgentUserResult;
import com.obveren.kuaichudaili.domain.result.UploadResult;
import com.obveren.kuaichudaili.domain.result.UserinfoResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.FileUtil;
import com.obveren.myutils.widght.StrokeCircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//我的店铺信息界面
public class ShopInfoActivity extends CustomBaseActivity {
    /**
     * Request codes for startActivityForResult that onActivityResult switches on, next to the
     * literal codes 273 and 4388 used for the phone and address screens.
     */
    private static final int REQUEST_TAKE_PICTURE = 0x00;
    private static final int REQUEST_SELECT_ALBUM = 0x01;
    private static final int REQUEST_CUTTING = 0x02;
    private static final int REQUEST_EDIT_NAME = 0x03;
    @BindView(R.id.iv_shopavatar)
    StrokeCircularImageView ivShopavatar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_cardnumber)
    TextView tvCardnumber;
    @BindView(R.id.tv_Account_opening)
    TextView tvAccountOpening;
    /**
     * Receives the compressed PNG bytes of the cropped avatar and is replaced on each crop.
     */
    private ByteArrayOutputStream fOut;
    /**
     * Temporary file name for camera shots, fixed when the activity instance is created, so every
     * photo taken from this instance reuses the same file.
     */
    private String tempName = System.currentTimeMillis() + ".png";
    /**
     * Profile read from the launching intent; initViews dereferences it and its nested beans
     * directly.
     */
    private UserinfoResult userinfo;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_typename)
    TextView tvTypename;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopinfo;
    }

    @Override
    public void initVariables() {
        userinfo = (UserinfoResult) getIntent().getSerializableExtra("params");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("店铺资料");
        // Every view except the category line is filled from the agent user bean.
        UserinfoResult.DataBean.AgentUserBean bean = userinfo.getData().getAgentUser();
        tvShopname.setText(bean.getStoreName());
        tvPhone.setText(bean.getTelPhone());
        Glide.with(this).load(bean.getLogoUrl()).into(ivShopavatar);
        tvCardnumber.setText(bean.getBankCardNum());
        tvAccountOpening.setText(bean.getBankCardOwner());

        // Joins the category names with "/" and then drops the trailing slash, so names A and B
        // give a buffer of "A/B/" and a view showing "A/B". An empty list skips the substring
        // call, which would otherwise be asked for length -1.
        StringBuffer buffer = new StringBuffer();
        List<UserinfoResult.DataBean.GoodCategoryBean> list = userinfo.getData().getGoodCategory();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            buffer.append(name + "/");
        }
        String substring = buffer.length() > 0 ? buffer.substring(0, buffer.toString().length() - 1) : "";
        tvTypename.setText(substring);
        tvAddress.setText(bean.getStoreAddress());
    }

    @Override
    public void loadData() {

    }

    /**
     * Each row opens its own editor; the avatar row opens a chooser dialog instead of an activity.
     */
    @OnClick({R.id.back, R.id.ll_shopavatar, R.id.ll_shopname,R.id.ll_phonenumber,R.id.ll_shopaddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Returns result code 256 to the caller before closing; onKeyDown does the same
                // for the back key.
                setResult(256);
                finish();
                break;
            case R.id.ll_shopavatar:
                changeStorePicture();
                break;
            case R.id.ll_shopname:
                Intent intent = new Intent(this, EditUserNameActivity.class);
                // The current text is passed in as the starting value, and the reply comes back in
                // the "data" extra under REQUEST_EDIT_NAME.
                intent.putExtra("name",tvShopname.getText().toString());
                startActivityForResult(intent, REQUEST_EDIT_NAME);
                break;
            case R.id.ll_phonenumber:
                Intent intent1 = new Intent(this,PhoneNumberActivity.class);
                intent1.putExtra("phone",tvPhone.getText().toString());
                // 273 must match the case in onActivityResult that reads the "phone" extra.
                startActivityForResult(intent1,273);
                break;
            case R.id.ll_shopaddress:
                Intent intent2 = new Intent(this,ShopAddressActivity.class);
                intent2.putExtra("address",tvAddress.getText().toString());
                // 4388 is matched in onActivityResult, which reads the new address from the "data"
                // extra.
                startActivityForResult(intent2,4388);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are chosen by requestCode; the album and crop branches rely on a cancel
        // returning no data, the camera branch checks resultCode.
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE:
                // The camera returns no data intent when EXTRA_OUTPUT is set, so the photo is read
                // back from the temp file named by tempName; a cancel wrote nothing there.
                if (resultCode == RESULT_OK) {
                    File temp = FileUtil.getFile(tempName);
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUEST_SELECT_ALBUM:
                // An album pick returns the content URI of the chosen image, which goes straight
                // to cropping.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case REQUEST_CUTTING:
                // The crop result carries the bitmap itself, because startPhotoZoom asked for
                // return-data.
                if (data != null) {
                    setPic2View(data);
                }
                break;
            case REQUEST_EDIT_NAME:
                if (resultCode == RESULT_OK) {
                    tvShopname.setText(data.getStringExtra("data"));
                }
                break;
            case 273:
                if(resultCode==RESULT_OK){
                    tvPhone.setText(data.getStringExtra("phone"));
                }

                break;
            case 4388:
                // Like album and crop, the address branch keys on data being present rather than
                // on resultCode.
                if(data!=null){
                    tvAddress.setText(data.getStringExtra("data"));
                }
                break;
            default:
                break;
        }
    }

    //更换店铺头像
    public void changeStorePicture() {
        // Builds a custom chooser dialog. Touching outside does not close it, so it ends only
        // through its camera, album or cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view_Alert = LayoutInflater.from(this).inflate(R.layout.store_picture_choose_alert, null);
        builder.setView(view_Alert);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitleName = (TextView) view_Alert.findViewById(R.id.tv_titleName);
        TextView tvCamera = (TextView) view_Alert.findViewById(R.id.tv_camera);
        TextView tvAlbum = (TextView) view_Alert.findViewById(R.id.tv_album);
        TextView tvCancel = (TextView) view_Alert.findViewById(R.id.tv_cancel);

        tvTitleName.setText("更换头像");

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice starts its activity first and then dismisses the dialog; the result
                // returns through onActivityResult.
                takePicture();
                dialog.dismiss();
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromAlbum();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 从相册选取
     */
    private void selectFromAlbum() {
        // Picks one image from external media storage and reports back under REQUEST_SELECT_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_SELECT_ALBUM);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // The camera writes the full photo into this file, and onActivityResult reopens it by the
        // same tempName.
        File file = FileUtil.getFile(tempName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * 截取图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 region scaled to 300 by 300 pixels. The region
        // comes back inline as a bitmap in the "data" extra rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "false");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CUTTING);
    }

    /**
     * 完成截取裁剪
     */
    private void setPic2View(Intent picdata) {
        if (picdata != null) {
            // The cropped bitmap arrives as a Parcelable under "data"; with no extras nothing is
            // uploaded.
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                Bitmap photo = (Bitmap) extras.getParcelable("data");
                saveAvatar2File(photo);
            }
        }
    }

    /**
     * 压缩图片并上传
     */
    private void saveAvatar2File(Bitmap bitmap) {
        try {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            fOut = new ByteArrayOutputStream();
            try {
                // A null bitmap makes compress throw NullPointerException, which the inner catch
                // absorbs, so no upload starts.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                // toByteArray still returns the bytes after close, because closing a
                // ByteArrayOutputStream has no effect.
                uploadAvatar(fOut.toByteArray());
            } catch (NullPointerException e) {

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     */
    private void uploadAvatar(byte[] toByteArray) {
        // The loading dialog stays up across both network calls. This method dismisses it only on
        // failure or a flag other than 1; otherwise setNewAvatar dismisses it when the second call
        // returns.
        DialogManager.showLoading(this);
        UploadParams params = new UploadParams();
        params.setFile(toByteArray);
        // The current time in milliseconds makes each upload's file name distinct.
        params.setFilename("avatar" + System.currentTimeMillis() + ".jpg");
        final MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.upload(params).enqueue(new retrofit2.Callback<UploadResult>() {
            @Override
            public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                UploadResult body = response.body();
                // A flag of 1 means the upload succeeded, and the returned URL is then saved to
                // the agent profile.
                if (body.getFlag() == 1) {
                    setNewAvatar(body.getData().getUrl());
                } else {
                    showToast(body.getMessage());
                    DialogManager.dimissDialog();
                }
            }

            @Override
            public void onFailure(Call<UploadResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }

    //设置新头像
    private void setNewAvatar(final String path) {
        EditAgentUserParams params = new EditAgentUserParams();
        params.setLogoUrl(path);
        // getToken supplies the id sent as the agent user to edit.
        params.setAUid(getToken());
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.editAgentUser(params).enqueue(new retrofit2.Callback<EditAgentUserResult>() {
            @Override
            public void onResponse(Call<EditAgentUserResult> call, Response<EditAgentUserResult> response) {
                EditAgentUserResult body = response.body();
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    showToast("店铺图片更换成功");
                    // The new image appears only after the server accepts the URL, and it is
                    // loaded from the uploaded address rather than the local bitmap.
                    Glide.with(ShopInfoActivity.this).load(path).into(ivShopavatar);
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EditAgentUserResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with result code 256, the same as the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(256);
            finish();
        }
        return false;
    }
}
