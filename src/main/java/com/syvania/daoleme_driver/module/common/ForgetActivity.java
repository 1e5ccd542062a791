/*
 * Resets a forgotten password using a phone number, a new password and an SMS captcha. Tapping
 * "get code" checks the phone field and requests a captcha. Only after the server accepts that
 * request does a 60-second countdown start on the same button, and the button stays unclickable
 * until the countdown ends or the request fails. Submit checks that all three fields are
 * non-empty, posts them, and closes the screen on success. The countdown subscriber is kept in a
 * field so onDestroy can stop it.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.CaptchaBean;
import com.syvania.daoleme_driver.entity.ForgetPwdBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.SuperTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ForgetActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.et_forget_phone)
    EditText mEtForgetPhone;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_forget_pwd)
    EditText mEtForgetPwd;
    @BindView(R.id.et_forget_code)
    EditText mEtForgetCode;
    @BindView(R.id.tv_forget_submit)
    SuperTextView mTvForgetSubmit;

    private Context mContext;
    private String phone;
    private String password;
    private String captcha;
    /**
     * Holds the running countdown so onDestroy can unsubscribe it; only one exists at a time
     * because the button is blocked while it runs.
     */
    private Subscriber<Long> subscriber;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("忘记密码");
    }

    @Override
    protected void doBusiness(Context mContext) {

    }


    @OnClick({R.id.iv_header_back, R.id.tv_get_code, R.id.tv_forget_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                judgeCaptcha();
                break;
            case R.id.tv_forget_submit:
                judgeSubmit();
                break;
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    /**
     * An empty phone number only shows a toast; no request is sent.
     */
    private void judgeCaptcha() {
        phone = mEtForgetPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "手机号不能为空");
        } else {
            getCaptcha();
        }
    }

    private void getCaptcha() {
        // Blocks repeat taps while the request is in flight; every outcome path below sets
        // clickability again.
        mTvGetCode.setClickable(false);
        RetrofitHelper.jsonApi().getCaptchaPhone(phone, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CaptchaBean>() {
                    // Success starts the countdown, which keeps the button blocked until the
                    // countdown ends.
                    @Override
                    protected void onSuc(String msg, CaptchaBean captchaBean) {
                        ToastUtil.showShort(mContext, msg);
                        //开始倒计时
                        startCountDown();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On a server-reported failure, the label and the clickability are both
                        // restored.
                        mTvGetCode.setText("获取验证码");
                        mTvGetCode.setClickable(true);
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error handler re-enables the button only while the view field is
                        // still set.
                        if (mTvGetCode != null) {
                            mTvGetCode.setClickable(true);
                        }
                        DApp.showNetWorkError();
                    }
                });
    }

    private void startCountDown() {
        // interval emits 0, 1, 2, … one second apart, take(60) stops after 0..59, and 60 - aLong
        // turns them into 60, 59, …, 1. The first label therefore appears one second after the
        // start, and completion follows the tick showing 1.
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
                        // 定时器时不能点击
                        mTvGetCode.setClickable(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        //定时器
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                // On completion the label returns to its original text and the button becomes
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
                    // A value of 60 is shown as "60秒".
                    mTvGetCode.setText(String.format("%s秒", String.valueOf(aLong)));
                }
            }
        };

        ob.subscribe(subscriber);

    }

    /**
     * Fields are checked in the order phone, password, captcha, and only the first empty one is
     * reported.
     */
    private void judgeSubmit() {
        phone = mEtForgetPhone.getText().toString();
        password = mEtForgetPwd.getText().toString();
        captcha = mEtForgetCode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "密码不能为空");
        } else if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showShort(mContext, "验证码不能为空");
        } else {
            toSubmit();
        }

    }

    private void toSubmit() {
        // The new password and the captcha are sent together with the phone number in a single
        // request.
        RetrofitHelper.jsonApi().postForgetPassword(phone, password, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<ForgetPwdBean>() {
                    @Override
                    protected void onSuc(String msg, ForgetPwdBean forgetPwdBean) {
                        ToastUtil.showShort(mContext,msg);
                        // On success the screen closes right after the toast; on failure it stays
                        // open for another try.
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext,msg);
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
        // Stops the countdown so its callbacks do not touch the views after the screen is gone;
        // the field is null if no countdown ever started.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }
}
