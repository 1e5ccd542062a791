/*
 * Lets the signed-in driver change their password. Tapping save reads three fields and checks them
 * in a fixed order, and the server request is sent only when every check passes. On success the
 * new password is written to shared preferences, the tracked activities are closed and the login
 * screen is started. A server rejection or a network error leaves this screen open and shows a
 * toast.
 */
package com.syvania.daoleme_driver.module.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.module.common.LoginActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.AppManager;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.SuperTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：修改密码
 */

public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.et_old_password)
    EditText mEtOldPassword;
    @BindView(R.id.tv_old_pwd_error)
    TextView mTvOldPwdError;
    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;
    @BindView(R.id.et_new_password_again)
    EditText mEtNewPasswordAgain;
    @BindView(R.id.tv_save_pwd)
    SuperTextView mTvSavePwd;
    private Context mContext;
    /**
     * Snapshot of the three inputs, taken in judgePwd; savePwd and its success callback read these
     * later, so they must be filled before the request is sent.
     */
    private String old_password, new_password, new_password_again;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        // Kept so the asynchronous callbacks can show toasts and write preferences.
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The back arrow is made visible so that onClick can finish the screen through it.
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("修改密码");
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    /**
     * The binding class routes both views here; the save button only starts validation and never
     * sends the request directly.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_save_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_save_pwd:
                judgePwd();
                break;
            default:
                break;
        }
    }

    @OnTextChanged(value = {R.id.et_old_password, R.id.et_new_password, R.id.et_new_password_again}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChnaged() {

    }

    /**
     * Checks stop at the first failure, so only one toast appears: old "a", new "b", confirmation
     * "c" passes all three empty checks and fails the match with "两次输入的密码不一致". The match is an
     * exact equals, so case and spaces count, and a field holding only spaces is not empty to
     * TextUtils.isEmpty.
     */
    private void judgePwd() {
        old_password = mEtOldPassword.getText().toString();
        new_password = mEtNewPassword.getText().toString();
        new_password_again = mEtNewPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(old_password)) {
            ToastUtil.showShort(mContext, "请输入旧密码");
        } else if (TextUtils.isEmpty(new_password)) {
            ToastUtil.showShort(mContext, "请输入新密码");
        } else if (TextUtils.isEmpty(new_password_again)) {
            ToastUtil.showShort(mContext, "请确认新密码");
        } else if (!new_password.equals(new_password_again)) {
            ToastUtil.showShort(mContext, "两次输入的密码不一致");
        } else {
            savePwd();
        }
    }

    /**
     * 保存设置，修改密码
     */
    private void savePwd() {
        // user_id and user_token are not declared in this class. The request runs on an IO thread
        // and the callbacks run on the main thread, which is what allows the toasts and activity
        // changes below.
        RetrofitHelper.jsonApi().postPasswordSet(user_id, user_token, old_password, new_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<String>() {
                    @Override
                    protected void onSuc(String msg, String string) {
                        // 密码修改成功，重新本地保存密码
                        SPUtil.put(mContext, "sp_user_password", new_password);
                        ToastUtil.showShort(mContext, msg);
                        // Activities are closed before LoginActivity is started, so the login
                        // screen is the one left open afterwards.
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(LoginActivity.class);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable is not shown; the user only sees the generic network
                        // message.
                        DApp.showNetWorkError();
                    }
                });
    }
}
