/*
 * Base screen that reads the saved user id and token, registers itself with AppManager and the
 * event bus, then drives subclasses through initParams, setLayoutId, initViews and doBusiness in
 * that order. It locks portrait orientation, keeps the screen on and wraps navigation with slide
 * animations. A shared token-expired event received by any live instance closes every tracked
 * activity, logs the user out and opens LoginActivity.
 */
package com.syvania.daoleme_driver.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.module.common.LoginActivity;
import com.syvania.daoleme_driver.utils.common.AppManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 基类Activity
 */

public abstract class BaseActivity extends FragmentActivity {

    protected String user_id;
    protected String user_token;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            user_id = DApp.getSavedUserId();
            user_token = DApp.getUserToken();
            AppManager.getAppManager().addActivity(this);
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // initParams runs before super.onCreate and before any layout exists, so subclasses
            // may only read the bundle here; with no extras they get an empty Bundle, never null.
            initParams(bundle, savedInstanceState);
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
            // A subclass returning 0 or a negative id gets no content view, and initViews then
            // finds no bound views.
            if (setLayoutId() > 0) {
                setContentView(setLayoutId());
            }
            // Binding must follow setContentView so ButterKnife can find the inflated views.
            unbinder = ButterKnife.bind(this);
            initViews(savedInstanceState);
            doBusiness(BaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every String posted on the default bus while this activity is registered, so the
     * body must filter by value.
     */
    @Subscriber
    private void TokenOverDue(String event) {
        if (event.equals("login_token_event")) {
            // All tracked activities are closed first, the stored user is cleared, and only then
            // is the login screen started.
            AppManager.getAppManager().finishAllActivity();
            DApp.getInstance().exitUser();
            startActivity(LoginActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Unregistering stops a destroyed activity from still handling the token event.
            EventBus.getDefault().unregister(this);
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startActivity(Class<?> clz) {
        try {
            startActivity(clz, null);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startActivity(Class<?> clz, Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, clz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false finishes without the reverse slide, leaving the system default transition.
     */
    protected void finish(boolean isAnim) {
        super.finish();
        if (isAnim) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void finish() {
        // Every plain finish() call, including framework-triggered ones routed here, gets the
        // slide-back animation.
        finish(true);
    }

    /**
     * intent传递的参数
     */
    protected abstract void initParams(Bundle params, Bundle savedInstanceState);

    /**
     * 绑定layout布局
     */
    protected abstract int setLayoutId();

    /**
     * 初始化view、引用管理
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 业务逻辑
     */
    protected abstract void doBusiness(Context mContext);
}
