/*
 * Shows the driver's wallet journal as a pull-to-refresh list. doBusiness loads the journal once
 * when the screen starts, and each pull loads it again through the same getMoneys request. The
 * entries live in listBeen, which the adapter displays and the item click handler reads; tapping
 * an entry opens AccountDetailActivity with its user_journal_id. The isRefresh flag tells the
 * shared callbacks whether a pull is in progress, and only then is the refresh indicator stopped.
 */
package com.syvania.daoleme_driver.module.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.MoneyAccountAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.MoneyAccountBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：钱包明细
 */

public class MoneyAccountActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.recycler_account)
    LRecyclerView mRecyclerAccount;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    private Context mContext;
    private MoneyAccountAdapter mMoneyAccountAdapter;
    /**
     * The list shown by the adapter and indexed by the click handler; each successful load
     * replaces it with a new list.
     */
    private List<MoneyAccountBean.ListBean> listBeen = new ArrayList<>();
    /**
     * Set only by a pull and reset in every callback path, so the first load never calls
     * refreshComplete.
     */
    private boolean isRefresh;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_money_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("钱包明细");

        mMoneyAccountAdapter = new MoneyAccountAdapter(this);
        // The adapter gets the empty list first, so it has data before the first response arrives.
        mMoneyAccountAdapter.setDataList(listBeen);
        // LRecyclerView takes this wrapper adapter, and item clicks are registered on the wrapper
        // rather than on MoneyAccountAdapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMoneyAccountAdapter);
        mRecyclerAccount.setAdapter(mLRecyclerViewAdapter);
        // Zero height, zero padding and a transparent color leave no visible divider between rows.
        DividerDecoration mItemDecoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.recyclerview_divider_height_0dp)
                .setPadding(R.dimen.recyclerview_divider_padding_0dp)
                .setColorResource(android.R.color.transparent)
                .build();
        mRecyclerAccount.setHasFixedSize(true);
        mRecyclerAccount.addItemDecoration(mItemDecoration);
        mRecyclerAccount.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerAccount.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getMoneys();
            }
        });

        // With the footer removed there is no load-more row; the whole journal comes from one
        // request.
        mLRecyclerViewAdapter.removeFooterView();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // listBeen is read at click time, so the position indexes the latest list that
                // onSuc assigned.
                bundle.putString("user_journal_id", listBeen.get(position).getUser_journal_id());
                startActivity(AccountDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        getMoneys();
    }

    private void getMoneys() {
        RetrofitHelper.jsonApi().getMyBalanceJournal(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<MoneyAccountBean>() {
                    @Override
                    protected void onSuc(String msg, MoneyAccountBean content) {
                        if (isRefresh) {
                            if (listBeen != null) {
                                listBeen.clear();
                            }
                            isRefresh = false;
                            // refreshComplete ends the pull indicator.
                            mRecyclerAccount.refreshComplete(0);
                        }
                        // The server list becomes the field and is handed to the adapter, so the
                        // display and the click handler stay on the same list.
                        listBeen = content.getList();
                        mMoneyAccountAdapter.setDataList(listBeen);
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (isRefresh) {
                            // unbind nulls this field, so a response that arrives after the screen
                            // is closed would otherwise throw here.
                            if (mRecyclerAccount != null) {
                                mRecyclerAccount.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors reset the flag the same way, so the indicator never stays
                        // spinning after a failed pull.
                        if (isRefresh) {
                            if (mRecyclerAccount != null) {
                                mRecyclerAccount.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                    }
                });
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
