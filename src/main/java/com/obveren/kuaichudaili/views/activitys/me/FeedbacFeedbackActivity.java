/*
 * Feedback screen where the user types a message, with a live character counter, and attaches up
 * to three photos shown in a three-column grid. Picked photos come back through onActivityResult,
 * are shrunk and written to local JPEG files via mHandler, and are stored as paths in bendiimag,
 * which also feeds the grid and the gallery. On submit, uploadimg sends the images one by one,
 * each callback starting the next and saving the returned URL into params, and add() then posts
 * params with the text. The submit button stays disabled from the tap until the chain ends.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.AddOpinionInfoParams;
import com.obveren.kuaichudaili.domain.result.AddOpinionInfoResult;
import com.obveren.kuaichudaili.domain.result.UploadResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.OnClickListener;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.FileUtil;
import com.obveren.myutils.tool.PictureCompressionUtils;
import com.obveren.myutils.widght.ContainsEmojiEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 *
 */

public class FeedbacFeedbackActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ed_input)
    ContainsEmojiEditText edInput;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.tv_count)
    TextView tvCount;
    private FeedbacFeedbacAdapter adapter;
    /**
     * Absolute paths of the compressed local image files, in grid order; index 0, 1 and 2 are
     * uploaded into picUrl, picUrl1 and picUrl2 of params.
     */
    private ArrayList<String> bendiimag = new ArrayList<>();
    /**
     * Created once in initViews and reused across submit attempts; each upload callback fills one
     * URL slot before add() sends it.
     */
    private AddOpinionInfoParams params;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_yijianfankui;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        toolbarTitle.setText("意见反馈");

        params = new AddOpinionInfoParams();
        adapter = new FeedbacFeedbacAdapter(this);
        // Span count 3, so the thumbnails and the add slot sit three to a row.
        mEasyRecylerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mEasyRecylerView.setAdapter(adapter);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The last grid item acts as the add slot; for example, with one image the count
                // is 2, and tapping position 1 opens the picker with room for two more.
                if (position == adapter.getItemCount() - 1)//相机
                {
                    if (adapter.getItemCount() == 4) {//达到三张只能查看图片了
                        imageBrower(position, bendiimag);
                    } else {
                        selectimg();
                    }
                } else//查看图片
                {
                    imageBrower(position, bendiimag);
                }
            }
        });

        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the full current length rather than the changed count, so typing 37
                // characters shows "37/100"; the 100 is only displayed, not enforced here.
                tvCount.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * 选择图片
     */
    private void selectimg() {
        int maxNum = 3;
        // Remaining free slots; with two images already held, the picker allows one more.
        maxNum = maxNum - bendiimag.size();
        // The result comes back in onActivityResult under PICK_PHOTO.
        PhotoPicker.builder()
                .setPhotoCount(maxNum)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PICK_PHOTO);
    }

    /**
     * 图片浏览
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // Launched for result with DELETE_PHOTO, so the list the gallery returns replaces
        // bendiimag when the user comes back.
        Intent intent = new Intent(this, PhotosGalleryActivity.class);
        // 图片url,
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("select", "");
        startActivityForResult(intent, DELETE_PHOTO);
    }

    @OnClick({R.id.btn_submit, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Disabled so a second tap cannot start another upload chain; each branch that
                // ends the attempt without finishing the screen turns it back on.
                btn_submit.setClickable(false);
                // With images present the text is not checked, so images alone are enough; without
                // images the trimmed text must be non-empty.
                if (bendiimag.size() != 0) {
                    DialogManager.showLoading(this);
                    DialogManager.setMsg("正在上传第1张图片");
                    // Starts the chain at index 0; uploadimg moves to the next index itself.
                    uploadimg(bendiimag, 0);
                } else {
                    if (edInput.getText().toString().trim().equals("")) {
                        showToast("请上传图片或留下您的宝贵意见");
                        btn_submit.setClickable(true);
                    } else {
                        // Text-only path: no loading dialog is shown, though add's callbacks still
                        // dismiss one.
                        add();
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private static final int PICK_PHOTO = 1; // 选择图片
    private static final int DELETE_PHOTO = 2; // 删除图片

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO) {
            switch (resultCode) {
                // Only RESULT_OK is handled, so cancelling the picker leaves the list unchanged.
                case Activity.RESULT_OK:
                    ArrayList<String> result = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    Message message = new Message();
                    message.obj = result;
                    message.what = 0;
                    // Compression is deferred through mHandler, which was created on the main
                    // thread and so runs it there later, not on a background thread.
                    mHandler.sendMessage(message);
                    break;
            }
        }

        // Handled for any result code as long as data is present; the gallery's list replaces the
        // current paths instead of being appended, and the grid is rebuilt from it.
        if (requestCode == DELETE_PHOTO && data != null) {
            ArrayList<String> datas = data.getStringArrayListExtra("photos");
            bendiimag.clear();
            bendiimag.addAll(datas);
            adapter.clear();
            adapter.addData(bendiimag);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * what 0 carries a list of picked paths to compress; what 2 only dismisses the loading dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 压缩图片
                case 0:
                    // 压缩并写入本地文件
                    ArrayList<String> newlist = new ArrayList<String>();
                    ArrayList<String> result = (ArrayList<String>) msg.obj;
                    for (int i = 0; i < result.size(); i++) {
                        // Decodes a downsampled bitmap aimed at 450x450 and then encodes it as
                        // JPEG at quality 30 to keep uploads small.
                        Bitmap bitmap = PictureCompressionUtils
                                .decodeSampledBitmapFromResource(result.get(i), 450, 450);

                        // 把bitmap转Stream
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);

                        // 写入本地文件
                        File imageFile = FileUtil
                                .getFile(System.currentTimeMillis() + ".png");
                        String absolutePath = imageFile.getAbsolutePath();
                        try {
                            FileOutputStream fos = new FileOutputStream(
                                    absolutePath);
                            fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                            fos.flush();
                            // A path is added only after its file is written, so a failed write
                            // drops that photo and newlist can be shorter than the selection.
                            newlist.add(absolutePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    setImages2Local(newlist);
                    break;
                case 2:
                    DialogManager.dimissDialog();
                    break;
            }
        }
    };

    /**
     * Appends the new paths after the existing ones, then refills the adapter from the whole list
     * and sets it on the view again.
     */
    private void setImages2Local(ArrayList<String> result) {
        if (bendiimag.size() <= 9) {
            bendiimag.addAll(result);
            adapter.clear();
            adapter.addData(bendiimag);
            mEasyRecylerView.setAdapter(adapter);
        } else {
            showToast("最多添加2张图片");
        }

    }

    private void add() {
        // Sends the text untrimmed, with the value from getToken() as the user id.
        params.setContent(edInput.getText().toString());
        params.setCusUserId(getToken());
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.addOpinionInfo(params).enqueue(new Callback<AddOpinionInfoResult>() {
            @Override
            public void onResponse(Call<AddOpinionInfoResult> call, Response<AddOpinionInfoResult> response) {
                AddOpinionInfoResult body = response.body();
                // Flag 1 means accepted and the screen closes; otherwise the server message is
                // shown and the form stays open for another try.
                if (body.getFlag() == 1) {
                    showToast("提交成功");
                    finish();
                } else {
                    showToast(body.getMessage());
                }
                DialogManager.dimissDialog();
                btn_submit.setClickable(true);
            }

            @Override
            public void onFailure(Call<AddOpinionInfoResult> call, Throwable t) {
                showToast("请检查网络");
                DialogManager.dimissDialog();
                btn_submit.setClickable(true);
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadimg(final List<String> list, final int index) {
        // Re-reads the stored JPEG at full size and re-encodes it as PNG, where the quality
        // argument has no effect; the local path is sent as the filename with state "0".
        Bitmap bitmap = BitmapFactory.decodeFile(list.get(index));
        // 把bitmap转Stream
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        Map<String, Object> map = new HashMap<>();
        map.put("file", bos.toByteArray());
        map.put("filename", list.get(index));
        map.put("state", "0");
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.upload2(map).enqueue(new Callback<UploadResult>() {
            @Override
            public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                UploadResult body = response.body();
                if (body.getFlag() == 1) {
                    // The index picks the URL slot. With two images: index 0 fills picUrl and,
                    // since size > 1, uploads index 1; that fills picUrl1 and, since size is not >
                    // 2, calls add().
                    if (index == 0) {
                        params.setPicUrl(body.getData().getUrl());
                        if (list.size() > 1) {
                            DialogManager.setMsg("正在上传第2张图片");
                            uploadimg(list, 1);
                        } else {
                            add();
                        }
                    } else if (index == 1) {
                        params.setPicUrl1(body.getData().getUrl());
                        if (list.size() > 2) {
                            DialogManager.setMsg("正在上传第3张图片");
                            uploadimg(list, 2);
                        } else {
                            add();
                        }
                    } else {
                        // Any index other than 0 or 1 fills the last slot and always ends the
                        // chain with add().
                        params.setPicUrl2(body.getData().getUrl());
                        add();
                    }
                } else {
                    // A rejected upload stops the chain here, so add() is never reached; the form
                    // is handed back for another try.
                    showToast(body.getMessage());
                    DialogManager.dimissDialog();
                    btn_submit.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<UploadResult> call, Throwable t) {
                // A network failure stops the chain the same way a rejected upload does.
                showToast("请检查网络");
                DialogManager.dimissDialog();
                btn_submit.setClickable(true);
            }
        });
    }

}
