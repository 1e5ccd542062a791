/*
 * Shows a driver's profile screen. It loads profile data from the server on every resume or
 * pull-to-refresh and fills the avatar, star row, car fields and balance from it. Clicks open the
 * wallet, order, invite, password and skill screens, web pages built from the user_id and
 * user_token fields, an update check, or a logout dialog. Tapping the avatar opens a photo popup,
 * and the photo callbacks then upload the chosen image, show it and post its returned name as the
 * new avatar. Five quick taps on the version text toast device details.
 */
package com.syvania.daoleme_driver.module.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jph.takephoto.model.TResult;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseTakePhotoActivity;
import com.syvania.daoleme_driver.entity.PersonInfoBean;
import com.syvania.daoleme_driver.entity.UploadImgBean;
import com.syvania.daoleme_driver.module.common.LoginActivity;
import com.syvania.daoleme_driver.module.common.WebViewActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.service.RefreshOrderService;
import com.syvania.daoleme_driver.utils.common.AppManager;
import com.syvania.daoleme_driver.utils.common.CheckUpdateUtil;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.PullScrollView;
import com.syvania.daoleme_driver.widget.SuperTextView;
import com.syvania.daoleme_driver.widget.TakePhotoPopWin;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Relies on its superclasses for takePhoto, user_id, user_token, the startActivity helpers and the
 * photo callbacks getPhotoSuccess, getPhotoFail and getPhotoCancel.
 */
public class PersonActivity extends BaseTakePhotoActivity {

    @BindView(R.id.pull_view)
    PullScrollView mPullView;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.iv_driver_head)
    CircleImageView mIvDriverHead;
    @BindView(R.id.layout_stars)
    LinearLayout mLayoutStars;
    @BindView(R.id.tv_driver_class)
    RelativeLayout mTvDriverClass;
    @BindView(R.id.tv_driver_name)
    TextView mTvDriverName;
    @BindView(R.id.tv_car_num)
    TextView mTvCarNum;
    @BindView(R.id.tv_car_model)
    TextView mTvCarModel;
    @BindView(R.id.tv_car_color)
    TextView mTvCarColor;
    @BindView(R.id.tv_my_money)
    TextView mTvMyMoney;
    @BindView(R.id.layout_my_money)
    RelativeLayout mLayoutMyMoney;
    @BindView(R.id.layout_operation_data)
    RelativeLayout mLayoutOperationData;
    @BindView(R.id.layout_my_order)
    RelativeLayout mLayoutMyOrder;
    @BindView(R.id.layout_my_code)
    RelativeLayout mLayoutMyCode;
    @BindView(R.id.layout_my_invite)
    RelativeLayout mLayoutMyInvite;
    @BindView(R.id.layout_modify_password)
    RelativeLayout mLayoutModifyPassword;
    @BindView(R.id.layout_person)
    LinearLayout mLayoutPerson;
    @BindView(R.id.layout_about_us)
    RelativeLayout mLayoutAboutUs;
    @BindView(R.id.tv_exit_user)
    SuperTextView mTvExitUser;
    @BindView(R.id.layout_check_update)
    RelativeLayout mLayoutCheckUpdate;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;

    /**
     * Kept so the photo callbacks can dismiss the popup. It is null until the avatar is first
     * tapped, which is why those callbacks check for null.
     */
    private TakePhotoPopWin takePhotoPopWin;
    /**
     * True only between a pull-to-refresh and the end of the request it starts, so the refresh
     * indicator is completed only for that request.
     */
    private boolean isRefresh;
    private Context mContext;
    /**
     * Set from each successful profile load and passed on by the service icon as the page URL. It
     * stays null until the first load succeeds.
     */
    private String server_hotline;//客服电话

    //应用版本号点5下，弹出设备信息start
    private long[] mHits = new long[COUNTS];
    private static final int COUNTS = 5;//点击次数
    private static final long DURATION = 3000;//规定有效时间
    //应用版本号点5下，弹出设备信息end

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        // Lets the anonymous listeners and callbacks below reach the activity.
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("我的");
        mIvHeaderOption.setVisibility(View.VISIBLE);
        mIvHeaderOption.setImageResource(R.drawable.ic_service);
        // For example, a version name of 2.1.0 shows as 当前版本：V2.1.0.
        mTvCurrentVersion.setText(String.format("当前版本：V%s", Utils.getVersionName(this)));
        mPullView.setHeaderViewColor(R.color.colorPrimary, android.R.color.darker_gray, android.R.color.white);
        mPullView.setRefreshProgressStyle(PullScrollView.STYLE_LINE_SPIN_FADE_LOADER);
        mPullView.setRefreshListener(new PullScrollView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request starts, so whichever callback ends it knows it must stop
                // the indicator.
                isRefresh = true;
                getPersonInfo();
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    /**
     * 每次进入页面都去获取后台数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when the screen is first shown, so it is the only initial load and
        // doBusiness stays empty. Data changed on other screens appears on return.
        getPersonInfo();
    }

    private void getPersonInfo() {
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they update views.
        RetrofitHelper.jsonApi().getMyCenter(user_id, user_token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<PersonInfoBean>() {
                               @Override
                               protected void onSuc(String msg, PersonInfoBean personInfoBean) {
                                   // Only a pull-to-refresh sets isRefresh, so loads from onResume
                                   // never touch the indicator. Success, failure and error each
                                   // clear the flag and the indicator.
                                   if (isRefresh) {
                                       mPullView.setRefreshCompleted();
                                       isRefresh = false;
                                   }
                                   setValue(personInfoBean);

                               }

                               @Override
                               protected void onFail(String msg) {
                                   if (isRefresh) {
                                       if (mPullView != null) {
                                           mPullView.setRefreshCompleted();
                                       }
                                       isRefresh = false;
                                   }
                                   ToastUtil.showShort(mContext, msg);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isRefresh) {
                                    if (mPullView != null) {
                                        mPullView.setRefreshCompleted();
                                    }
                                    isRefresh = false;
                                }
                                // A network error shows the app's shared message rather than
                                // details from the throwable.
                                DApp.showNetWorkError();
                            }
                        });
    }

    /**
     * 设置值
     *
     * @param personInfoBean 个人信息实体
     */
    private void setValue(PersonInfoBean personInfoBean) {
        // Stored for the service icon in the header.
        server_hotline = personInfoBean.getDriver_info().getServer_hotline();
        // Needed because this runs on every resume and refresh. Without it, each load would append
        // its stars to the previous ones.
        mLayoutStars.removeAllViews();//先清空布局
        // Every star shares this one params object: a 15dp square with a 3dp left margin.
        LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(Utils.dip2px(this, 15), Utils.dip2px(this, 15));
        LP_FW.gravity = Gravity.CENTER_VERTICAL;//垂直居中
        LP_FW.setMargins(Utils.dip2px(this, 3), 0, 0, 0);//两个控件间隔
        // Adds one star per grade point, so grade 4 adds four stars and a grade of 0 or below adds
        // none.
        for (int i = 0; i < personInfoBean.getDriver_info().getGrade(); i++) {
            ImageView imageView = new ImageView(this);//创建对象
            imageView.setImageResource(R.drawable.ic_rating_star);//设置图片
            imageView.setLayoutParams(LP_FW);//设置间距
            mLayoutStars.addView(imageView);//添加布局显示
        }
        // An empty or null avatar name falls back to the bundled default image. Otherwise the name
        // is appended to the image host with 200x200 crop parameters.
        if (TextUtils.isEmpty(personInfoBean.getDriver_info().getDriver_avatar())) {
            Glide.with(getApplicationContext()).load(R.drawable.driver_default).into(mIvDriverHead);
        } else {
            Glide.with(getApplicationContext())
                    .load("https://service.example/img/" + personInfoBean.getDriver_info().getDriver_avatar() + "?w=200&h=200&fit=crop")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvDriverHead);
        }
        // A missing name shows 暂无姓名 in its place.
        mTvDriverName.setText(TextUtils.isEmpty(personInfoBean.getDriver_info().getName()) ? "暂无姓名" : personInfoBean.getDriver_info().getName());
        mTvCarNum.setText(personInfoBean.getDriver_info().getCar_number());
        mTvCarModel.setText(personInfoBean.getDriver_info().getCar_models());
        mTvCarColor.setText(personInfoBean.getDriver_info().getCar_color());
        double money = personInfoBean.getDriver_info().getBalance();
        // Always shows two decimals, so a balance of 3 shows 3.00元 and 12.5 shows 12.50元.
        mTvMyMoney.setText(String.format("%s元", new DecimalFormat("0.00").format(money)));
    }


    @OnClick({R.id.iv_driver_head, R.id.layout_my_money, R.id.layout_operation_data, R.id.layout_my_order,
            R.id.layout_my_code, R.id.layout_my_invite, R.id.layout_modify_password, R.id.tv_driver_class,
            R.id.layout_about_us, R.id.layout_check_update, R.id.tv_exit_user, R.id.tv_current_version,
            R.id.iv_header_back, R.id.iv_header_option})
    public void onClick(View view) {
        // One bundle per click carries the web page title and URL. Cases that open screens without
        // extras leave it unused.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_driver_head://头像
                // A new popup is built on every tap, and its single listener handles both the
                // album and the camera buttons.
                takePhotoPopWin = new TakePhotoPopWin(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 创建File对象，用于存储拍照后的图片
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        // The parent folder is created if needed so the capture has somewhere to
                        // go. The path is used only by the camera button, since picking from
                        // documents takes no target.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file);
                        // Applied before either pick starts, because getPhotoSuccess later reads
                        // the compressed path of the result.
                        configCompress(takePhoto);
                        switch (v.getId()) {
                            case R.id.btn_pick_photo:
                                takePhoto.onPickFromDocuments();
                                break;
                            case R.id.btn_take_photo:
                                takePhoto.onPickFromCapture(imageUri);
                                break;
                        }
                    }
                });
                // Centered over the root layout.
                takePhotoPopWin.showAtLocation(mLayoutPerson, Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_header_back://返回
                finish();
                break;
            case R.id.iv_header_option://客服
                // Until a profile load succeeds, server_hotline is null, and so is this URL.
                bundle.putString("param_url", server_hotline);
                bundle.putString("param_title", "客服电话");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_my_money://我的钱包
                startActivity(MyWalletActivity.class);
                break;
            case R.id.layout_operation_data://运营数据
                bundle.putString("param_title", "运营数据");
                // The page receives the session as query parameters, so it can show this driver's
                // data.
                bundle.putString("param_url", "https://service.example/client/operational-data?user_id=" + user_id + "&user_token=" + user_token);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_my_order://我的订单
                startActivity(MyOrderActivity.class);
                break;
            case R.id.layout_my_code://专属二维码
                bundle.putString("param_title", "专属二维码");
                bundle.putString("param_url", "https://service.example/client/qr-code-driver?user_id=" + user_id + "&user_token=" + user_token);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_my_invite://我的邀请码
                startActivity(MyInviteActivity.class);
                break;
            case R.id.layout_modify_password://修改密码
                startActivity(ModifyPasswordActivity.class);
                break;
            case R.id.tv_driver_class://技能等级
                // The bundle is passed here empty.
                startActivity(DriverClassActivity.class, bundle);
                break;
            case R.id.layout_about_us://关于我们
                bundle.putString("param_title", "关于我们");
                bundle.putString("param_url", "https://service.example/client/about-us-details");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_check_update://检查更新
                new CheckUpdateUtil(mContext).checkUpdate(true);
                break;
            case R.id.tv_exit_user://退出
                // Skipped while the activity is finishing, so no dialog is shown over a closing
                // screen.
                if (!isFinishing()) {
                    DialogUtil.showDialog(this, R.drawable.ic_dialog_warming, "确定退出账号吗？", DialogUtil.EXIT_USER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                // The right button acts as cancel and only closes the dialog.
                                case R.id.tv_dialog_right:
                                    DialogUtil.hideLoadingDialog();
                                    break;
                                case R.id.tv_dialog_left:
                                    //停止服务
                                    Intent intent = new Intent(mContext, RefreshOrderService.class);
                                    // Stops RefreshOrderService before the session ends.
                                    stopService(intent);
                                    DialogUtil.hideLoadingDialog();
                                    // The login screen is started before the other activities are
                                    // finished and exitUser clears the user.
                                    startActivity(LoginActivity.class);
                                    AppManager.getAppManager().finishAllActivity();
                                    DApp.getInstance().exitUser();
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.tv_current_version://版本号
                fast5Click();
                break;
        }
    }

    /**
     * 应用版本号快速点5下显示设备信息
     */
    private void fast5Click() {
        //每次点击的时候数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // The toast fires when the oldest of the last five taps is within DURATION of now. With
        // taps at 10000, 10500, 11000, 11600 and 12400 ms, 10000 >= 12400 - 3000 = 9400, so it
        // shows. A sixth tap at 14000 leaves 10500 first, which is below 11000, so it does not.
        // The array is never cleared, so each further quick tap shows the toast again.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            ToastUtil.showShort(mContext, showSysMsg());
        }
    }

    /**
     * 点击版本号显示的系统信息
     *
     * @return 设备信息文本
     */
    private String showSysMsg() {
        // Builds five lines joined by newlines: the model, the OS version from the SDK level, the
        // window size as width*height, the app version, and the CPU info array in Arrays.toString
        // form, such as [a, b].
        String msg1 = "手机型号：" + Build.MODEL;
        String msg2 = "系统版本：" + Utils.getDeviceVersion(Build.VERSION.SDK_INT);
        String msg3 = "分辨率：" + Utils.getWindowWidth(this) + "*" + Utils.getWindowHeight(this);
        String msg4 = "应用版本:" + Utils.getVersionName(this);
        String msg5 = "CPU:" + Arrays.toString(Utils.getCpuInfo());
        return msg1 + "\n" + msg2 + "\n" + msg3 + "\n" + msg4 + "\n" + msg5;
    }

    //TakePhoto相关
    @Override
    protected void getPhotoSuccess(TResult result) {
        // The popup is closed whatever the result, so it never stays over the screen after a pick.
        if (takePhotoPopWin != null && takePhotoPopWin.isShowing()) {
            takePhotoPopWin.dismiss();
        }
        // Uploads the compressed file, not the original.
        uploadImg(result.getImage().getCompressPath());
    }

    private void uploadImg(String imgUrl) {
        File file = new File(imgUrl);
        // The path may point to a file that is missing or cannot be read. That case is reported to
        // the user rather than sent.
        if (!file.exists()) {
            ToastUtil.showShort(mContext, "权限不足或找不到该图片");
        } else {
            Map<String, RequestBody> params = new HashMap<>();
            params.put("user_id", toRequestBody(user_id));
            params.put("user_token", toRequestBody(user_token));
            // 键中拼入 filename，使其作为文件部分上传
            params.put("image\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            RetrofitHelper.jsonApi().uploadHeadPic(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UploadImgBean>() {
                                   @Override
                                   public void call(UploadImgBean uploadImgBean) {
                                       // On success the new image is shown at once, and its
                                       // server-side name is then posted to save it as the avatar.
                                       // On failure the old avatar stays.
                                       if (uploadImgBean.isSuccess()) {
                                           Glide.with(getApplicationContext())
                                                   .load("https://service.example/img/" + uploadImgBean.getName() + "?w=200&h=200&fit=crop")
                                                   .into(mIvDriverHead);
                                           updateAvatar(uploadImgBean.getName());
                                       } else {
                                           ToastUtil.showShort(mContext, "上传失败");
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    DApp.showNetWorkError();
                                }
                            });
        }
    }

    /**
     * 修改司机头像（上传到服务器中）
     *
     * @param name 图片名称
     */
    private void updateAvatar(String name) {
        // Second step of changing the avatar, after the upload succeeds: it tells the server which
        // uploaded name to use. Both outcomes toast the server's message.
        RetrofitHelper.jsonApi().postDriverAvatar(user_id, user_token, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<String>() {
                               @Override
                               protected void onSuc(String msg, String data) {
                                   ToastUtil.showShort(mContext, msg);
                               }

                               @Override
                               protected void onFail(String msg) {
                                   ToastUtil.showShort(mContext, msg);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                DApp.showNetWorkError();
                            }
                        });
    }

    @Override
    protected void getPhotoFail(TResult result, String msg) {
        if (takePhotoPopWin != null && takePhotoPopWin.isShowing()) {
            takePhotoPopWin.dismiss();
        }
        // Shows the message passed in by the photo callback.
        ToastUtil.showShort(mContext, msg);
    }

    @Override
    protected void getPhotoCancel() {
        if (takePhotoPopWin != null && takePhotoPopWin.isShowing()) {
            takePhotoPopWin.dismiss();
        }
        // Cancelling leaves the current avatar untouched.
        ToastUtil.showShort(mContext, "取消上传");
    }
}
