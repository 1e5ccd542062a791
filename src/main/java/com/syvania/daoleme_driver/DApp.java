/*
 * Application singleton that starts the logger, push and crash-reporting SDKs at launch, and
 * fetches the car-brand list into a static field unless a saved flag says it was already loaded.
 * It also acts as the app-wide store for login state: saveInfo and exitUser write and remove the
 * same SharedPreferences keys that getSavedUserId, getUserToken and isLogin read. The static
 * helpers all go through mInstance, so they only work after onCreate has assigned it. getResources
 * pins the font scale to the default, so the system font-size setting does not resize the app's
 * text.
 */
package com.syvania.daoleme_driver;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.entity.CarModelBean;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.service.PushIntentService;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DApp extends MultiDexApplication {
    /**
     * Assigned in onCreate; every static helper dereferences it, so calls made before onCreate
     * runs get null.
     */
    private static DApp mInstance;
    /**
     * Filled asynchronously by getCarModels and read by other code; it stays null until a
     * successful response arrives.
     */
    public static CarModelBean mCarModelBean;

    public static DApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            //打印
            mInstance = this;
            Logger.init("DLeMe").methodOffset(5).hideThreadInfo();
            //初始化push sdk
            initPush();
            //bugly
            Bugly.init(this, "YOUR_BUGLY_APP_ID", false);

            // The car-brand request is skipped when this flag is true; exitUser resets it to false
            // so the list is fetched again on the next launch.
            boolean is_load_car_property = (boolean) SPUtil.get(this, "is_load_car_property", false);
            if (!is_load_car_property) {
                getCarModels();//加载出车型一遍用（优先加载便于使用）
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取车辆品牌类型
     */
    private static void getCarModels(){
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        // Failure and error callbacks do nothing, which leaves mCarModelBean unchanged.
        RetrofitHelper.jsonApi()
                .getCarBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseAction<CarModelBean>() {
                            @Override
                            protected void onSuc(String msg, CarModelBean carModelBean) {
                                // Runs on the main thread because of observeOn, so the static
                                // field is written from the UI thread.
                                mCarModelBean = carModelBean;
                            }

                            @Override
                            protected void onFail(String msg) {

                            }
                        },new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        }
                );
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before classes from secondary dex
        // files are loaded, which is why it precedes the Tinker setup.
        MultiDex.install(base);
        // you must install multiDex whenever attachBaseContext is called
        Beta.installTinker();
    }

    private void initPush() {
        try {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    LUtil.d("友盟deviceToken:" + deviceToken);
                    // The token is kept under "sp_device_token" for later reads; on failure only a
                    // log line is written and nothing is stored.
                    SPUtil.put(getApplicationContext(), "sp_device_token", deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    LUtil.d("友盟deviceToken:" + s + s1);
                }
            });

            //自定义服务
            mPushAgent.setPushIntentServiceClass(PushIntentService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active network and it reports available; with no active
     * network getActiveNetworkInfo gives null and the method returns false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mInstance.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }


    /**
     * Returns "" when no user has been saved, so callers should treat an empty string as "not
     * logged in".
     */
    public static String getSavedUserId() {
        return (String) SPUtil.get(DApp.getInstance(), "sp_user_id", "");
    }

    public static String getUserToken() {
        return (String) SPUtil.get(DApp.getInstance(), "user_user_token", "");
    }

    /**
     * Reads the flag that saveInfo sets to true and exitUser removes, so after logout it falls
     * back to false.
     */
    public boolean isLogin() {
        return (boolean) SPUtil.get(this, "sp_user_is_login", false);
    }

    /**
     * The login flag is written last, so if an earlier put throws, the remaining writes are
     * skipped and isLogin still reports false.
     */
    public void saveInfo(UserLoginInfoBean userLoginInfoBean) {
        try {
            SPUtil.put(this, "sp_user_id", userLoginInfoBean.getUser_id());
            SPUtil.put(this, "user_user_token", userLoginInfoBean.getUser_token());
            SPUtil.put(this, "sp_user_phone", userLoginInfoBean.getPhone());
            SPUtil.put(this, "sp_user_password", userLoginInfoBean.getPassword());
            SPUtil.put(this, "sp_user_is_login", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the same keys that saveInfo writes, resets the car-model flag so the list is
     * reloaded next launch, and clears Glide's disk and memory caches.
     */
    public void exitUser() {
        try {
            SPUtil.remove(this, "sp_user_id");
            SPUtil.remove(this, "user_user_token");
            SPUtil.remove(this, "sp_user_phone");
            SPUtil.remove(this, "sp_user_password");
            SPUtil.remove(this, "sp_user_is_login");
            SPUtil.put(this, "is_load_car_property", false);//重新获取车型
            clearImageDiskCache();
            clearImageMemoryCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理缓存
     * 需要在子线程中执行
     */
    private void clearImageDiskCache() {
        try {
            // Glide's clearDiskCache must not run on the main thread, so on the main looper the
            // work is moved to a new thread; on any other thread it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(getApplicationContext()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearImageMemoryCache() {
        try {
            // Glide's clearMemory must run on the main thread, so when this is called from another
            // thread nothing is cleared.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(getApplicationContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showNetWorkError() {
        try {
            ToastUtil.showShort(mInstance, "网络请求失败，请检查您的网络设置");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any non-default scale, for example 1.3 after the user enlarges the system font, triggers
        // getResources, which resets it to 1.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults sets fontScale back to 1.0, and updateConfiguration applies it to the
        // returned Resources, so text is laid out at the default size whatever the system setting.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(newConfig);
            } else {
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;

    }

    /**
     * Throws NullPointerException if called before onCreate has set mInstance.
     */
    public static Context getContext() {
        return mInstance.getApplicationContext();
    }


}
