/*
 * Shows a splash image and, after three seconds, picks the next screen. initParams reads from
 * preferences a first-launch flag tied to the app version and the saved phone and password. The
 * image comes from a stored file path when that file exists, and otherwise from the bundled
 * drawable. When the timer fires, a first launch opens GuideActivity. A logged-in user is logged
 * in again with the saved credentials and routed by driver_status, and anyone else goes to
 * LoginActivity. onDestroy cancels the timer and releases the bundled bitmap.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    /**
     * The splash delay in seconds, used by the timer in startIntent.
     */
    private final static int SPLASH_INTERVAL = 3;
    private Context mContext;
    private boolean is_first = true;
    private String phone;
    private String password;
    private Bitmap mSplashBitmap;
    private Subscription mSubscription;
    @BindView(R.id.iv_splash)
    ImageView mIvSplash;
    @Override
    protected void initParams(Bundle bundle, Bundle savedInstanceState) {
        try {
            mContext = this;
            // The key is prefixed with the version name, so version 1.0 reads 1.0sp_is_first_in
            // and a new version starts again from the default true. A stored value of the wrong
            // type makes a cast fail, and the catch then leaves the remaining fields at their
            // defaults.
            is_first = (Boolean) SPUtil.get(mContext, Utils.getVersionName(mContext) + "sp_is_first_in", true);
            phone = (String) SPUtil.get(mContext, "sp_user_phone", "");
            password = (String) SPUtil.get(mContext, "sp_user_password", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setDefaultSplash();
    }


    private void setDefaultSplash(){

        try{
            // The bundled image is always decoded, so it can serve as the fallback; onDestroy
            // recycles it.
            mSplashBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.splash);
            String sp_splash_logo = (String) SPUtil.get(mContext, "sp_splash_logo", "");
            if(!TextUtils.isEmpty(sp_splash_logo)){
                File file = new File(sp_splash_logo);
                // The stored image is loaded only if the file still exists and the activity is not
                // finishing; otherwise the bundled bitmap is shown.
                if(file.exists()&&!isFinishing()){
                    Glide.with(getApplicationContext())
                            .load(file)
                            .into(mIvSplash);

                }else {
                    mIvSplash.setImageBitmap(mSplashBitmap);
                }
                getSplash();
            }else {
                getSplash();
                if(mIvSplash!=null){
                    mIvSplash.setImageBitmap(mSplashBitmap);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getSplash() {
    }

    @Override
    protected void doBusiness(Context mContext) {
        startIntent();

    }

    private void startIntent() {
        try{
            // The timer emits once after SPLASH_INTERVAL seconds and delivers on the main thread;
            // the subscription is kept so onDestroy can cancel a pending jump.
            mSubscription = Observable.timer(SPLASH_INTERVAL, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // is_first is true when nothing is stored for this version, so a fresh
                            // install or a version update goes to the guide.
                            if (is_first) {
                                startActivity(GuideActivity.class);
                                overridePendingTransition(0,0);
                            } else {
                                if (DApp.getInstance().isLogin()){
                                    toUserLogin();
                                }else {
                                    startActivity(LoginActivity.class);
                                }
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void toUserLogin(){

        // Device description sent along with the login request
        StringBuilder sb = new StringBuilder();
        sb.append("手机型号：").append(Build.MODEL).append("\n");
        sb.append("系统版本：").append(Utils.getDeviceVersion(Build.VERSION.SDK_INT)).append("\n");
        sb.append("分辨率：").append(Utils.getWindowWidth(this))
                .append("*").append(Utils.getWindowHeight(this)).append("\n");
        sb.append("应用版本:").append(Utils.getVersionName(this));
        String mAllVersion = sb.toString();
        // Both saved values must be non-empty, or the app goes straight to LoginActivity without a
        // request.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            String device_token = (String) SPUtil.get(mContext, "sp_device_token", "");
            RetrofitHelper.jsonApi().postLogin(phone, password, device_token, 2,Utils.getVersionCode(mContext),mAllVersion)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseAction<UserLoginInfoBean>() {
                        @Override
                        protected void onSuc(String msg, UserLoginInfoBean userLoginInfoBean) {
                            // The saved phone and password are written onto the result before it
                            // is stored, so the next splash can log in again.
                            userLoginInfoBean.setPhone(phone);
                            userLoginInfoBean.setPassword(password);
                            DApp.getInstance().saveInfo(userLoginInfoBean);
                            Bundle bundle = new Bundle();
                            bundle.putInt("driver_status", userLoginInfoBean.getDriver_status());
                            // Same routing as after registration: -1 opens RegisterNextActivity, 0
                            // and 1 open VerifyActivity, and any other status opens MainActivity.
                            if (userLoginInfoBean.getDriver_status() == -1) {
                                startActivity(RegisterNextActivity.class, bundle);
                            } else if (userLoginInfoBean.getDriver_status() == 0) {
                                startActivity(VerifyActivity.class, bundle);
                            } else if (userLoginInfoBean.getDriver_status() == 1) {
                                startActivity(VerifyActivity.class, bundle);
                            } else {
                                startActivity(MainActivity.class, bundle);
                            }

                        }

                        @Override
                        protected void onFail(String msg) {
                            // A refused login and a network error both fall back to the login
                            // screen; only the error path also shows the network message.
                            startActivity(LoginActivity.class);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            startActivity(LoginActivity.class);
                            DApp.showNetWorkError();
                        }
                    });
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the splash is shown: it returns false without reaching the
        // superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer if the screen is destroyed before it fires, so no next screen is
        // started.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if(mSplashBitmap!=null){
            // Frees the bundled bitmap's pixel memory and clears the field.
            mSplashBitmap.recycle();
            mSplashBitmap=null;
        }
    }
}
