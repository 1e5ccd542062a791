/*
 * Runs driver sign-up by phone. The get-code button checks the phone number, asks the server for
 * an SMS code and then counts down for 60 seconds on the button. The next button checks that
 * phone, password and code are filled in, posts the registration, and on success logs in
 * automatically with the returned user id and token. The saved login result's driver_status picks
 * the next screen. The judge methods fill the phone, password and captcha fields that the request
 * methods read, so validation must run first, and the countdown subscriber is kept so onDestroy
 * can stop it.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.CaptchaBean;
import com.syvania.daoleme_driver.entity.RegisterUserBean;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.CheckUpdateUtil;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.SuperTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    /**
     * Set in initParams and used for every toast and preference read in this screen.
     */
    private Context mContext;
    @BindView(R.id.tv_register_next)
    SuperTextView mTvRegisterNext;
    @BindView(R.id.et_register_phone)
    EditText mEtRegisterPhone;
    @BindView(R.id.et_register_pwd)
    EditText mEtRegisterPwd;
    @BindView(R.id.et_register_code)
    EditText mEtRegisterCode;
    @BindView(R.id.tv_register_login)
    TextView mTvRegisterLogin;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    /**
     * Null until a code request succeeds and the countdown starts; onDestroy unsubscribes it so
     * the timer stops touching the button once the screen is gone.
     */
    private Subscriber<Long> subscriber;
    /**
     * These three hold the last input values read by judgeCaptcha or judgeRegister; the network
     * calls read these fields rather than the EditTexts.
     */
    private String phone;
    private String password;
    private String captcha;
    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;

    @Override
    protected void initParams(Bundle bundle, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Shows the app version, for example a version name of 1.2.0 appears as 版本：V1.2.0.
        mTvAppVersion.setText(String.format("版本：V%s", Utils.getVersionName(this)));
    }

    @Override
    protected void doBusiness(Context mContext) {
        new CheckUpdateUtil(mContext).checkUpdate(false);
    }

    /**
     * One handler serves all three bound views and dispatches by id; the login link also finishes
     * this screen so back does not return to it.
     */
    @OnClick({R.id.tv_register_next, R.id.tv_register_login,R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                judgeCaptcha();
                break;
            case R.id.tv_register_next:
                judgeRegister();
                break;
            case R.id.tv_register_login:
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * Only emptiness and length are checked, so any 11-character input passes, for example
     * 12345678901, while a 7-character input shows the format message.
     */
    private void judgeCaptcha() {
        phone = mEtRegisterPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "手机号不能为空");
        } else if (phone.length() != 11) {
            ToastUtil.showShort(mContext, "请输入正确的手机号");
        } else {
            getCaptcha();
        }
    }

    private void getCaptcha() {
        // The button is disabled before the request so repeated taps do not send more requests;
        // the failure and error paths turn it back on, and success hands control to the countdown.
        mTvGetCode.setClickable(false);
        RetrofitHelper.jsonApi().getCaptchaPhone(phone, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CaptchaBean>() {
                    @Override
                    protected void onSuc(String msg, CaptchaBean captchaBean) {
                        ToastUtil.showShort(mContext,msg);
                        // The countdown starts only after the server confirms that the code was
                        // sent.
                        startCountDown();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // A server-side refusal restores the original label and makes the button
                        // usable again.
                        mTvGetCode.setText("获取验证码");
                        mTvGetCode.setClickable(true);
                        ToastUtil.showShort(mContext,msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The view field is checked before use because the error can arrive after
                        // the screen's views have been released.
                        if (mTvGetCode != null) {
                            mTvGetCode.setClickable(true);
                        }
                        DApp.showNetWorkError();
                        LUtil.d("-----------" + throwable.getMessage());

                    }
                });
    }

    // 60-second countdown on the "get code" button; the button is disabled while it runs
    private void startCountDown() {
        // interval emits 0, 1, 2 and so on, one value per second, and take(60) stops after 60
        // values. map turns value n into 60 - n, so the first tick, after one second, shows 60秒
        // and the last one, value 59, shows 1秒, after which onCompleted runs.
        Observable<Long> ob = Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 60 - aLong;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Keeps the button disabled for the whole countdown, so no new code can be
                        // requested until it ends.
                        mTvGetCode.setClickable(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                // When the 60 ticks finish, the original label returns and the button becomes
                // clickable again.
                if (mTvGetCode != null) {
                    mTvGetCode.setText("获取验证码");
                    mTvGetCode.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                if (mTvGetCode != null) {
                    // Each tick writes the remaining seconds, for example 42 becomes 42秒.
                    mTvGetCode.setText(String.format("%s秒", String.valueOf(aLong)));
                }
            }
        };

        // Subscribing starts the timer; the kept subscriber reference is what onDestroy cancels.
        ob.subscribe(subscriber);
    }

    /**
     * The checks run in order phone, password, code, and only the first missing value is reported;
     * unlike judgeCaptcha, the phone length is not checked here.
     */
    private void judgeRegister() {
        phone = mEtRegisterPhone.getText().toString();
        password = mEtRegisterPwd.getText().toString();
        captcha = mEtRegisterCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "密码不能为空");
        } else if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showShort(mContext, "验证码不能为空");
        } else {
            toRegister();
        }
    }

    /**
     * Sends the stored phone, password and code. A success hands the returned id and token to
     * auto-login, while a failure only shows the server message.
     */
    private void toRegister() {
        RetrofitHelper.jsonApi().postRegister(phone, password, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<RegisterUserBean>() {
                    @Override
                    protected void onSuc(String msg, RegisterUserBean registerUserBean) {
                        ToastUtil.showShort(mContext, msg);
                        toAutoLogin(registerUserBean.getUser_id(), registerUserBean.getUser_token());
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

    /**
     * The device token comes from preferences and is an empty string when none has been stored.
     */
    private void toAutoLogin(String user_id, String user_token) {
        String device_token = (String) SPUtil.get(mContext, "sp_device_token", "");
        RetrofitHelper.jsonApi().postLoginAuto(user_id, user_token, device_token, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<UserLoginInfoBean>() {
                    @Override
                    protected void onSuc(String msg, UserLoginInfoBean userLoginInfoBean) {
                        // The id and token from the registration response are written onto the
                        // login result before it is saved, so the stored user info carries the
                        // credentials used for this login.
                        userLoginInfoBean.setUser_id(user_id);
                        userLoginInfoBean.setUser_token(user_token);
                        DApp.getInstance().saveInfo(userLoginInfoBean);
                        Bundle bundle = new Bundle();
                        bundle.putInt("driver_status", userLoginInfoBean.getDriver_status());
                        // Routing by driver_status: -1 opens RegisterNextActivity, 0 and 1 both
                        // open VerifyActivity, and any other value opens MainActivity. The status
                        // is also passed on in the bundle.
                        if (userLoginInfoBean.getDriver_status() == -1) {
                            startActivity(RegisterNextActivity.class, bundle);
                        } else if (userLoginInfoBean.getDriver_status() == 0) {
                            startActivity(VerifyActivity.class, bundle);
                        } else if (userLoginInfoBean.getDriver_status() == 1) {
                            startActivity(VerifyActivity.class, bundle);
                        } else {
                            startActivity(MainActivity.class, bundle);
                        }
                        // This screen is closed after any successful route, so back does not
                        // return to the sign-up form.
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
    protected void onDestroy() {
        super.onDestroy();
        // The subscriber exists only if a countdown was started, hence the null check.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }
}
