/*
 * Shows a driver's application review status, chosen from the driver_status value in the launch
 * bundle. A value of 0 shows a pending message and hides the re-apply button; any other value
 * shows a failure message and shows the button. On start it runs an update check. The header
 * option asks for confirmation in a dialog and, if confirmed, logs the user out and opens the
 * login screen.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.utils.common.CheckUpdateUtil;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.widget.SuperTextView;

public class VerifyActivity extends BaseActivity {
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_apply_again)
    SuperTextView mTvApplyAgain;
    /**
     * Set in initParams before initViews reads it; 0 means pending and is also the default when
     * the bundle has no such key.
     */
    private int driver_status;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        // params is used directly, so the launch bundle must not be null.
        driver_status = params.getInt("driver_status", 0);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvHeaderTitle.setText("审核状态");
        mTvHeaderOption.setText("退出");
        mTvHeaderOption.setVisibility(View.VISIBLE);

        // Only exactly 0 counts as pending: a status of 1 or -1 both show the failure text and the
        // re-apply button.
        if (driver_status == 0) {
            mTvApplyAgain.setVisibility(View.GONE);
            mTvStatus.setText("你的资料正在审核中\n请耐心等待");
        } else {
            mTvApplyAgain.setVisibility(View.VISIBLE);
            mTvStatus.setText("你的资料审核失败\n请重新申请");
        }
    }

    @Override
    protected void doBusiness(Context mContext) {
        new CheckUpdateUtil(mContext).checkUpdate(false);
    }

    @OnClick({R.id.tv_apply_again, R.id.tv_header_option})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_apply_again:
                // Opens RegisterNextActivity with isReApply set to true, then finishes so going
                // back does not return to this status page.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isReApply", true);
                startActivity(RegisterNextActivity.class, bundle);
                finish();
                break;
            case R.id.tv_header_option:
                // The confirmation dialog is not shown once the activity is already finishing.
                if (!isFinishing()) {
                    DialogUtil.showDialog(this, R.drawable.ic_dialog_warming, "确定退出账号吗？", DialogUtil.EXIT_USER, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_dialog_left:
                                    // Confirm path: hides the dialog, opens the login screen,
                                    // clears the user session with exitUser, then closes this
                                    // activity.
                                    DialogUtil.hideLoadingDialog();
                                    startActivity(LoginActivity.class);
                                    DApp.getInstance().exitUser();
                                    finish();
                                    break;
                                case R.id.tv_dialog_right:
                                    // Cancel path only hides the dialog and leaves the user logged
                                    // in.
                                    DialogUtil.hideLoadingDialog();
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    @OnClick(R.id.tv_apply_again)
    public void onClick() {
    }
}
