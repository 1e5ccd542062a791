/*
 * Shows two tabbed pages, MyInviteFragment and InviteAwardFragment, in a ViewPager joined to a
 * SlidingTabLayout. initViews first fills the title and fragment lists in initData and then builds
 * the pager adapter from them. The tab strip is attached after the adapter is set. doBusiness does
 * nothing here.
 */
package com.syvania.daoleme_driver.module.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.MainPagerAdapter;
import com.syvania.daoleme_driver.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyInviteActivity extends BaseActivity{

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
    @BindView(R.id.vp_invite)
    ViewPager mVpInvite;
    private Context mContext;
    private List<Fragment> fragments;
    /**
     * Tab titles matched by index to fragments: index 0 "我的邀请" goes with MyInviteFragment and
     * index 1 "邀请奖励" with InviteAwardFragment, so adding to one list means adding to the other.
     */
    private List<String> mStrings = new ArrayList<>();

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_invite;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("我的邀请");

        // Must run before the adapter is created, because fragments is null until initData assigns
        // it.
        initData();
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, mStrings);
        // With two pages, a limit of 1 keeps the other page alive while one is shown.
        mVpInvite.setOffscreenPageLimit(1);
        mVpInvite.setAdapter(pagerAdapter);
        // The tab strip reads the pager's adapter, so the adapter has to be set before this call.
        mSlidingTabs.setViewPager(mVpInvite);
        mVpInvite.setCurrentItem(0);
    }

    /**
     * 配置fragment数据
     */
    private void initData() {
        // Titles are appended, so initData relies on running once per activity instance.
        mStrings.add("我的邀请");
        mStrings.add("邀请奖励");
        fragments = new ArrayList<>();
        MyInviteFragment mMyInviteFragment = new MyInviteFragment();
        fragments.add(mMyInviteFragment);
        InviteAwardFragment mInviteAwardFragment = new InviteAwardFragment();
        fragments.add(mInviteAwardFragment);
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    @OnClick(R.id.iv_header_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            default:
                break;
        }
    }
}
