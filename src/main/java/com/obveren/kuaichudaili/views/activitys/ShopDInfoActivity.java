/*
 * Shows one good's detail page: the good id comes from the launching intent, and the banner area's
 * height is set to the screen width. The good's details are then requested over Retrofit, and the
 * answer fills the banner, the shop and store fields, the offer text, the specification labels and
 * a column of detail images. The fields gSid, kuncunnum, selecount and position hold the current
 * specification. The response callback first sets them from the first specification, and each
 * later label tap overwrites them with the tapped one.
 */
package com.obveren.kuaichudaili.views.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.youth.banner.Banner;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.ViewGoodInfoAppParams;
import com.obveren.kuaichudaili.domain.result.ViewGoodInfoAppResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.GlideImageLoader;
import com.obveren.kuaichudaili.utils.OnClickListener;
import com.obveren.kuaichudaili.views.widght.LineBreakLayout2;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopDInfoActivity extends CustomBaseActivity {


    @BindView(R.id.mRollPagerView)
    Banner mRollPagerView;
    @BindView(R.id.tv_vp_count)
    TextView tvVpCount;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_shopyouhui)
    TextView tvShopyouhui;
    @BindView(R.id.tv_shopprice)
    TextView tvShopprice;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_xiaoliang)
    TextView tvXiaoliang;
    @BindView(R.id.tv_shoucang)
    TextView tvShoucang;
    @BindView(R.id.tv_shoppinpai)
    TextView tvShoppinpai;
    @BindView(R.id.tv_shopaddress)
    TextView tvShopaddress;
    @BindView(R.id.labes)
    LineBreakLayout2 guigeLabels;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_shopkucun_num)
    TextView tvShopkucunNum;
    @BindView(R.id.ll_guige)
    LinearLayout llGuige;
    @BindView(R.id.iv_shopimg)
    ImageView ivShopimg;
    @BindView(R.id.tv_dianpu_Name)
    TextView tvDianpuName;
    @BindView(R.id.tv_dianpuaddress)
    TextView tvDianpuaddress;
    @BindView(R.id.tv_pianpu_Tel)
    TextView tvPianpuTel;
    @BindView(R.id.tv_gouwuche_num)
    TextView tvGouwucheNum;
    @BindView(R.id.btn_shoucang)
    ImageView btnShoucang;
    @BindView(R.id.tv_istore)
    TextView tv_istore;

    @BindView(R.id.add_shopimg)
    LinearLayout add_shopimg;
    @BindView(R.id.is_vguige)
    LinearLayout isVguige;
    @BindView(R.id.isstore)
    TextView isstore;
    @BindView(R.id.select_ll)
    LinearLayout select_ll;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;




    /**
     * Big-picture URLs from the response, in response order; the banner shows them and the page
     * counter uses their count.
     */
    private List<String> photo = new ArrayList<>();
    /**
     * Index of the last tapped specification label; only the label click handler sets it.
     */
    private int position;
    /**
     * Good id from the "gid" extra, 0 when the extra is missing; getData sends it as a string.
     */
    private int gid;
    private int isCollect;
    /**
     * Response data, kept only when the flag is 1.
     */
    private ViewGoodInfoAppResult.DataBean data;
    /**
     * Id of the current specification: the first one's after loading, then the tapped one's.
     */
    private int gSid;
    /**
     * Quantity shown in tvCount for the current specification.
     */
    private int selecount;
    /**
     * Stock of the current specification; stays 0 when the response has no specifications.
     */
    private int kuncunnum = 0;
    /**
     * Grows by one for each specification with stock above zero in a successful response.
     */
    private int allcount = 0;
    /**
     * Screen width in pixels; the banner height and each detail image height are set to this
     * value.
     */
    private int widthPixels;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopdinfo;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        gid = intent.getIntExtra("gid", 0);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        // Dividing by 1 leaves the width unchanged, e.g. 1080 stays 1080, so the banner height
        // equals the screen width.
        int newwidth = widthPixels / 1;
        // The cast needs rl_banner's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_banner.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = newwidth;// 控件的高强制设成newwidth
        rl_banner.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        tvGouwucheNum.setVisibility(View.VISIBLE);

        initGuiGe();
    }

    /**
     * Registers the tap handler before any labels exist; the labels themselves are only filled at
     * the end of onResponse.
     */
    private void initGuiGe() {
        guigeLabels.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                guigeLabels.setSelect(position);
                // The label list holds the GoodStandardBean items passed to setLables at the end
                // of onResponse.
                ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = guigeLabels.getList().get(position);
                // Copies the tapped bean's price, stock, quantity and gSid into the views and
                // fields. For example, tapping a bean with price 9.9, stock 5 and selecount 1
                // shows "￥9.9", "库存5" and a count of 1, and sets kuncunnum to 5.
                tvShopprice.setText("￥" + bean.getPrice());
                tvShopkucunNum.setText("库存" + bean.getGoodStock());
                kuncunnum = bean.getGoodStock();
                // Qualified with the outer class because the parameter shadows the field.
                ShopDInfoActivity.this.position = position;
                // Both branches end with the bean's own value, so a zero count stays zero.
                if (bean.getSelecount() == 0) {
                    selecount = 0;
                } else {
                    selecount = bean.getSelecount();
                }
                tvCount.setText(selecount + "");
                gSid = bean.getGSid();

            }
        });
    }

    /**
     * 初始化轮播图
     */
    private void initViewpager() {
        // The image list must already be filled, because update(photo) hands the banner whatever
        // URLs are in it at this moment.
        mRollPagerView.setImageLoader(new GlideImageLoader(this));
        //设置banner样式(显示圆形指示器)
        mRollPagerView.setBannerStyle(1);
        mRollPagerView.update(photo);
        // Auto-play is stopped after update, so pages change only when the user swipes.
        mRollPagerView.stopAutoPlay();
        mRollPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five images shows "3/5".
                tvVpCount.setText(position + 1 + "/" + photo.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener only fires on page changes, so the first page's counter is set here; with
        // no pictures it reads "1/0".
        tvVpCount.setText(1 + "/" + photo.size());
    }

    @Override
    public void loadData() {
        getData();
    }

    /**
     * Only the back button is bound here, and it closes the activity.
     */
    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * Asks for the good's details using the user's token. Everything runs inside one try, so any
     * exception shows one generic toast and leaves later views unfilled. An error status (no body)
     * and a network failure show the same toast.
     */
    private void getData() {
        ViewGoodInfoAppParams params = new ViewGoodInfoAppParams();
        // The id goes out as a string and the user's token as cUid; getToken comes from the base
        // activity.
        params.setGId(gid + "");
        params.setcUid(getToken());
        MeReposition s = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        s.viewGoodInfoApp(params).enqueue(new Callback<ViewGoodInfoAppResult>() {
            @Override
            public void onResponse(Call<ViewGoodInfoAppResult> call, Response<ViewGoodInfoAppResult> response) {
                ViewGoodInfoAppResult body = response.body();
                try {
                    // A flag of 1 means success; any other flag shows the server's message as a
                    // toast instead.
                    if (body.getFlag() == 1) {
                        data = body.getData();
                        //轮播图
                        List<ViewGoodInfoAppResult.DataBean.GoodBigPicBean> goodBigPic = data.getGoodBigPic();

                        // A null picture list throws here and ends in the generic toast.
                        for (int i = 0; i < goodBigPic.size(); i++) {
                            photo.add(goodBigPic.get(i).getPicUrl());
                        }

                        // getGoodInfo() is dereferenced here before the null check below. A null
                        // goodInfo jumps straight to the catch.
                        if (body.getData().getGoodInfo().getDanwei() != null) {
                            tv_danwei.setText(body.getData().getGoodInfo().getDanwei() + "");
                        }
                        //初始化轮播图
                        initViewpager();
                        //图片和详细地址
                        ViewGoodInfoAppResult.DataBean.GoodInfoBean goodInfo = data.getGoodInfo();
                        if (goodInfo != null) {
                            //名字
                            if (goodInfo.getGoodName() != null) {
                                tvShopname.setText(goodInfo.getGoodName());
                            }

                            // Loaded without a null check; only the text fields below skip null
                            // values.
                            Glide.with(ShopDInfoActivity.this).load(goodInfo.getAgentUserPic()).into(ivShopimg);

                            //店铺名字
                            if (goodInfo.getAgentUserName() != null) {
                                tvDianpuName.setText(goodInfo.getAgentUserName());

                            }
                            //店铺地址
                            if (goodInfo.getStoreAddress() != null) {
                                tvDianpuaddress.setText("地址：" + goodInfo.getStoreAddress());
                            }
                            //电话
                            if (goodInfo.getTelPhone() != null) {
                                tvPianpuTel.setText("联系方式：" + goodInfo.getTelPhone());
                            }
                            //是否收藏
                            isCollect = goodInfo.getIsCollect();

                            List<ViewGoodInfoAppResult.DataBean.GoodDetailPicBean> goodDetailPic = body.getData().getGoodDetailPic();
                            // For each detail picture, inflates a row and sets the image height to
                            // the screen width. It then loads the bitmap asynchronously and
                            // appends the row to add_shopimg in list order. The ImageView is final
                            // so the anonymous target can reach it once the bitmap arrives.
                            for (int i = 0; i < goodDetailPic.size(); i++) {
                                View view = LayoutInflater.from(ShopDInfoActivity.this).inflate(R.layout.shopinfo_addimg, null);
                                final ImageView image = (ImageView) view.findViewById(R.id.iv_guanggao);

                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                                linearParams.height = widthPixels * 1;
                                image.setLayoutParams(linearParams);

                                Glide.with(ShopDInfoActivity.this).load(goodDetailPic.get(i).getPicUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // Set as a background, so the drawable is stretched to the
                                        // view's bounds.
                                        image.setBackground(new BitmapDrawable(resource));

                                    }
                                });

                                add_shopimg.addView(view);
                            }
                            // When the value is null, this line and the two count lines below it
                            // show 0 rather than "null".
                            if (goodInfo.getInitMoney() != null) {
                                //运费
                                tvYunfei.setText("运费：" + goodInfo.getInitMoney() + "元");
                            } else {
                                tvYunfei.setText("运费：0元");
                            }

                            //月销量
                            if (goodInfo.getSalesCount() != null) {
                                tvXiaoliang.setText("月销：" + goodInfo.getSalesCount() + "件");
                            } else {
                                tvXiaoliang.setText("月销：0件");
                            }

                            //收藏
                            if (goodInfo.getCollectCount() != null) {
                                tvShoucang.setText("收藏：" + goodInfo.getCollectCount() + "人");
                            } else {
                                tvShoucang.setText("收藏：0人");
                            }
                            //品牌
                            tvShoppinpai.setText(goodInfo.getGoodBrand());
                            //产地
                            tvShopaddress.setText(goodInfo.getProduceAddress());

                            //是否现货
                            if (goodInfo.getIsStore() == 1) {
                                tv_istore.setText("现货产品");
                                isstore.setText("现货：");
                            } else {
                                tv_istore.setText("一周内到货");
                                isstore.setText("非现货：");
                            }

                        }


                        //优惠
                        List<ViewGoodInfoAppResult.DataBean.MarketInfoBean> marketInfo = data.getMarketInfo();
                        StringBuffer sb = new StringBuffer();

                        ViewGoodInfoAppResult.DataBean.fBean freePost = data.getFreePost();
                        if (freePost != null) {
                            if (freePost.getMoney() != null) {
                                sb.append(",满" + freePost.getMoney() + "免费送 ");
                            }
                        }
                        for (int i = 0; i < marketInfo.size(); i++) {
                            sb.append(",满" + marketInfo.get(i).getTotalAmount() + "优惠" + marketInfo.get(i).getMinusAmount() + "元");
                        }

                        if (sb.toString().length() != 0) {
                            String ss = sb.substring(1, sb.toString().length());
                            tvShopyouhui.setText("优惠：" + ss);
                        } else {
                            // Reached when there is no free-delivery amount and the offer list is
                            // empty.
                            tvShopyouhui.setText("优惠：无");
                        }

                        //规格
                        List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> goodStandard = data.getGoodStandard();

                        // The first specification's price and stock are shown as the default. With
                        // no specifications, the price and stock show 0 and kuncunnum keeps its
                        // current value.
                        if (goodStandard.size() != 0) {
                            tvShopprice.setText("￥" + goodStandard.get(0).getPrice());
                            tvShopkucunNum.setText("库存" + goodStandard.get(0).getGoodStock());
                            kuncunnum = goodStandard.get(0).getGoodStock();
                        } else {
                            tvShopprice.setText("￥" + 0);
                            tvShopkucunNum.setText("库存" + 0);
                        }


                        // Marks the first specification as selected and keeps its gSid, the same
                        // state a tap on it would set.
                        if(goodStandard.size()!=0)
                        {
                            ViewGoodInfoAppResult.DataBean.GoodStandardBean e = goodStandard.get(0);
                            gSid = e.getGSid();
                            e.setSelect(true);
                        }

                        // Any isFormat other than 1 hides the labels and their container, but the
                        // beans are still updated and passed to the widget below.
                        if (body.getData().getGoodInfo().getIsFormat() != 1) {
                            guigeLabels.setVisibility(View.GONE);
                            isVguige.setVisibility(View.GONE);
                        }

                        // Gives every specification with stock a default count of 1; out-of-stock
                        // beans keep the count the response gave them.
                        for (int i = 0; i < goodStandard.size(); i++) {
                            ViewGoodInfoAppResult.DataBean.GoodStandardBean e = goodStandard.get(i);
                            if (e.getGoodStock() > 0) {
                                e.setSelecount(1);
                                allcount += 1;
                            }
                        }

                        //设置默认选一件
                        try {
                            // Throws IndexOutOfBoundsException only when the list is empty, and
                            // the catch then shows 0. If the first specification's count is 0,
                            // neither branch runs, so tvCount and selecount keep their previous
                            // values.
                            if (goodStandard.get(0).getSelecount() != 0) {
                                tvCount.setText("" + 1);
                                selecount = 1;
                            }
                        } catch (IndexOutOfBoundsException e) {
                            tvCount.setText(0 + "");
                            selecount = 0;
                        }
                        // Called last, so the widget receives the beans after the first one is
                        // marked selected and the counts are set.
                        guigeLabels.setLables(goodStandard, true);
                    } else {
                        showToast(body.getMessage());
                    }
                } catch (Exception e) {

                    // Any exception inside the handler, such as a null body or a null list, ends
                    // here with the same toast as a network failure.
                    showToast("数据获取失败");
                }
            }

            @Override
            public void onFailure(Call<ViewGoodInfoAppResult> call, Throwable t) {
                showToast("数据获取失败");
            }
        });
    }
}
