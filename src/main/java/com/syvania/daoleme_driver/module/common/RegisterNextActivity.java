/*
 * Hosts the second registration step as two tabbed pages, CarHailingFragment and TaxiFragment, in
 * a ViewPager linked to a SlidingTabLayout. The isReApply flag from the launch bundle is handed to
 * both fragments through one shared arguments Bundle. The header hides the back arrow and shows an
 * exit text that, after confirmation in a dialog, opens LoginActivity, clears the user through
 * DApp and closes this screen.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.MainPagerAdapter;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.utils.common.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterNextActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabs;
    @BindView(R.id.vp_register)
    ViewPager mVpRegister;
    /**
     * Filled in initData, which must run before the pager adapter is built because the adapter
     * receives this list.
     */
    private List<Fragment> fragments;
    /**
     * Tab titles, index-matched to fragments: 0 is 网约车 with CarHailingFragment and 1 is 出租车 with
     * TaxiFragment.
     */
    private List<String> mStrings = new ArrayList<>();
    private boolean isReApply;

    @Override
    protected void initParams(Bundle bundle, Bundle savedInstanceState) {
        // Defaults to false when the launch bundle has no isReApply key.
        isReApply = bundle.getBoolean("isReApply", false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register_next;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.GONE);
        mTvHeaderTitle.setText("注册");
        mTvHeaderOption.setVisibility(View.VISIBLE);
        mTvHeaderOption.setText("退出");
        initData();
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, mStrings);
        // With only two pages, a limit of 3 keeps both pages created, so switching tabs does not
        // rebuild either fragment.
        mVpRegister.setOffscreenPageLimit(3);
        mVpRegister.setAdapter(pagerAdapter);
        // setViewPager is called after setAdapter so the tab strip can read the page titles from
        // the adapter.
        mSlidingTabs.setViewPager(mVpRegister);
        mVpRegister.setCurrentItem(0);
    }

    private void initData() {
        mStrings.add("网约车");
        mStrings.add("出租车");
        fragments = new ArrayList<>();

        // Both fragments share this one Bundle, so both always see the same isReApply value.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReApply", isReApply);

        CarHailingFragment mCarHailingFragment=new CarHailingFragment();
        mCarHailingFragment.setArguments(bundle);

        fragments.add(mCarHailingFragment);
        TaxiFragment mTaxiFragment = new TaxiFragment();
        mTaxiFragment.setArguments(bundle);
        fragments.add(mTaxiFragment);
    }

    @Override
    protected void doBusiness(Context mContext) {
    }

    @OnClick({R.id.iv_header_back, R.id.tv_header_option})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_header_option:
                // The dialog is shown only while the activity is not finishing, since it needs a
                // live window.
                if(!isFinishing()){
                    DialogUtil.showDialog(this, R.drawable.ic_dialog_warming, "确定退出账号吗？", DialogUtil.EXIT_USER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                // The confirm button closes the dialog, starts LoginActivity,
                                // clears the stored user through DApp and then finishes this
                                // screen; the other button only closes the dialog.
                                case R.id.tv_dialog_left:
                                    DialogUtil.hideLoadingDialog();
                                    startActivity(LoginActivity.class);
                                    DApp.getInstance().exitUser();
                                    finish();
                                    break;
                                case R.id.tv_dialog_right:
                                    DialogUtil.hideLoadingDialog();
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // On back press this screen closes through BaseActivity's finish(false) with no transition
       // animation, and the event still goes on to the superclass.
       if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
           finish(false);
            overridePendingTransition(0,0);
       }
        return super.onKeyDown(keyCode, event);
    }
}
