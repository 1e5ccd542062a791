/*
 * Shows the user's invite rewards in a pull-to-refresh list inside a fragment. finishCreateView
 * sets up the adapter, divider and refresh listener, and doBusiness starts the first load through
 * getAwards, which pull-to-refresh also calls. Each successful reply replaces mInviteAwardBean and
 * hands it to the adapter. tv_empty shows when that list is null or empty. Failed replies show the
 * server message and stream errors show the app-wide network error, and both end a running
 * refresh.
 */
package com.syvania.daoleme_driver.module.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.InviteAwardAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseFragment;
import com.syvania.daoleme_driver.entity.InviteAwardBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description: 邀请奖励列表
 */

public class InviteAwardFragment extends BaseFragment {

    @BindView(R.id.recycler_award)
    LRecyclerView mRecyclerAward;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    private List<InviteAwardBean.ListBean> mInviteAwardBean;
    private InviteAwardAdapter mInviteAwardAdapter;
    /**
     * True only between a pull-to-refresh and the reply or error that ends the refresh spinner and
     * resets it.
     */
    private boolean isRefresh;

    public InviteAwardFragment() {
        // Created here so the adapter gets a non-null list in finishCreateView before any reply
        // arrives.
        mInviteAwardBean = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_invite_award;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mInviteAwardAdapter = new InviteAwardAdapter(getActivity());
        mInviteAwardAdapter.setDataList(mInviteAwardBean);
        // The wrapper, not InviteAwardAdapter itself, is set on the LRecyclerView.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mInviteAwardAdapter);
        mRecyclerAward.setAdapter(lRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.recyclerview_divider_height_1dp)
                .setPadding(R.dimen.recyclerview_divider_padding_10dp)
                .setColorResource(R.color.awardDivider)
                .build();
        mRecyclerAward.setHasFixedSize(true);
        mRecyclerAward.addItemDecoration(divider);
        mRecyclerAward.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAward.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getAwards();
            }
        });
        lRecyclerViewAdapter.removeFooterView();
    }

    @Override
    protected void doBusiness() {
        getAwards();
    }

    private void getAwards() {
        // Requests on the IO scheduler and delivers on the main thread, where the list and empty
        // view can be changed.
        RetrofitHelper.jsonApi().getMyInviteReword(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<InviteAwardBean>() {
                    @Override
                    protected void onSuc(String msg, InviteAwardBean inviteAwardBean) {
                        // On a refresh only, this clears the old list and ends the spinner. A
                        // first load goes straight to replacing the list.
                        if (isRefresh) {
                            if (mInviteAwardBean != null) {
                                mInviteAwardBean.clear();
                            }
                            mRecyclerAward.refreshComplete(0);
                            isRefresh = false;
                        }
                        mInviteAwardBean = inviteAwardBean.getList();
                        mInviteAwardAdapter.setDataList(mInviteAwardBean);
                        // Example: a reply of 2 rewards hides tv_empty, while 0 rewards or a null
                        // list shows it.
                        if ((mInviteAwardBean != null && mInviteAwardBean.size() > 0)) {
                            mTvEmpty.setVisibility(View.GONE);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (isRefresh) {
                            // The null check lets a late reply end a refresh without throwing if
                            // the view field is no longer set.
                            if (mRecyclerAward != null) {
                                mRecyclerAward.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        ToastUtil.showShort(getActivity(), msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isRefresh) {
                            if (mRecyclerAward != null) {
                                mRecyclerAward.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * Left empty, so nothing is released when the fragment's business ends.
     */
    @Override
    protected void destroyBusiness() {

    }
}
