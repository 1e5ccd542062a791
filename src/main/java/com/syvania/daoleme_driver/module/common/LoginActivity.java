/*
 * Checks the entered phone number and password, posts them with device details to the login API,
 * and routes by the returned driver status. initViews fills the version label, and doBusiness
 * starts an update check. A login tap runs judgeLogin, which stops at the first failed check with
 * a toast; otherwise toLogin sends the request off the main thread and handles the reply on it. On
 * success the phone and password are saved with the user info, and the screen closes after
 * starting the next one.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.CheckUpdateUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.SuperTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @BindView(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @BindView(R.id.tv_login_btn)
    SuperTextView mTvLoginBtn;
    @BindView(R.id.tv_login_register)
    TextView mTvLoginRegister;
    @BindView(R.id.tv_login_forget_pwd)
    TextView mTvLoginForgetPwd;
    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;

    private Context mContext;
    /**
     * judgeLogin fills this and password from the text fields, and the success callback reads them
     * later, so the saved values are the ones sent, not any later edits.
     */
    private String phone;
    private String password;


    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvAppVersion.setText(String.format("版本：V%s", Utils.getVersionName(this)));
    }

    @Override
    protected void doBusiness(Context mContext) {
        new CheckUpdateUtil(mContext).checkUpdate(false);
    }

    @OnClick({R.id.tv_login_btn, R.id.tv_login_register, R.id.tv_login_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_btn:
                judgeLogin();
                break;
            case R.id.tv_login_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_login_forget_pwd:
                startActivity(ForgetActivity.class);
                break;
        }
    }

    /**
     * Checks run in order and only the first failure shows its toast: empty phone, then a phone
     * rejected by Utils.verifyPhone, then an empty password; the password's content is not
     * checked.
     */
    private void judgeLogin() {
        phone = mEtLoginPhone.getText().toString();
        password = mEtLoginPwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "手机号不能为空");
        } else if (!Utils.verifyPhone(phone)) {
            ToastUtil.showShort(mContext, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "密码不能为空");
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        // A missing token becomes an empty string, which is still sent.
        String device_token = (String) SPUtil.get(mContext, "sp_device_token", "");
        // Builds four labeled lines joined by newlines: device model, system version from the SDK
        // level, window width*height, and app version name.
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("手机型号：" + android.os.Build.MODEL + "\n");
        deviceInfo.append("系统版本：" + Utils.getDeviceVersion(android.os.Build.VERSION.SDK_INT) + "\n");
        deviceInfo.append("分辨率：" + Utils.getWindowWidth(this) + "*" + Utils.getWindowHeight(this) + "\n");
        deviceInfo.append("应用版本:" + Utils.getVersionName(this));
        RetrofitHelper.jsonApi()
                .postLogin(phone, password, device_token, 2, Utils.getVersionCode(mContext), deviceInfo.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<UserLoginInfoBean>() {
                    @Override
                    protected void onSuc(String msg, UserLoginInfoBean userLoginInfoBean) {
                        ToastUtil.showShort(mContext, msg);
                        // The typed phone and password are put on the returned bean before DApp
                        // stores it.
                        userLoginInfoBean.setPhone(phone);
                        userLoginInfoBean.setPassword(password);
                        DApp.getInstance().saveInfo(userLoginInfoBean);

                        Bundle bundle = new Bundle();
                        bundle.putInt("driver_status", userLoginInfoBean.getDriver_status());

                        // Status -1 goes to RegisterNextActivity, 0 and 1 both go to
                        // VerifyActivity, and any other value goes to MainActivity; each target
                        // gets the status in the bundle under driver_status.
                        if (userLoginInfoBean.getDriver_status() == -1) {
                            startActivity(RegisterNextActivity.class, bundle);
                        } else if (userLoginInfoBean.getDriver_status() == 0) {
                            startActivity(VerifyActivity.class, bundle);
                        } else if (userLoginInfoBean.getDriver_status() == 1) {
                            startActivity(VerifyActivity.class, bundle);
                        } else {
                            startActivity(MainActivity.class, bundle);
                        }
                        // Login closes after any successful route, so it is no longer in the back
                        // stack behind the next screen.
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on back's down event, so the finish is not repeated on the key's up event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish(false);
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
