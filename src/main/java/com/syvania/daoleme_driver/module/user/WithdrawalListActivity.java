/*
 * Lists the driver's withdrawal records in a pull-to-refresh list. initViews wraps
 * WithDrawAccountAdapter in an LRecyclerViewAdapter, removes its footer, and sets the refresh and
 * item-click listeners. doBusiness then loads the list once, and each pull loads it again with
 * isRefresh set. getWidthDraw replaces the adapter's data with the server list and toggles the
 * empty-state text. Tapping a row opens WithdrawDetailActivity with that record's job_id.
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
import com.syvania.daoleme_driver.adapter.WithDrawAccountAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.WithdrawListBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WithdrawalListActivity extends BaseActivity {
    private Context mContext;
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.recycler_withdrawal)
    LRecyclerView mRecyclerWithdrawal;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    private WithDrawAccountAdapter withDrawAccountAdapter;
    /**
     * Rows handed to the adapter. The list starts empty and is replaced by the server's list after
     * each successful load, so item clicks look up positions in the latest reply.
     */
    private List<WithdrawListBean.WithdrawList> listBeen = new ArrayList<>();
    /**
     * True only from a pull until its request ends, so that only pull-started requests end the
     * refresh indicator.
     */
    private boolean isRefresh;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_withdrawal_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("提现明细");
        withDrawAccountAdapter = new WithDrawAccountAdapter(this);
        withDrawAccountAdapter.setDataList(listBeen);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(withDrawAccountAdapter);
        mRecyclerWithdrawal.setAdapter(mLRecyclerViewAdapter);
        // A divider with 0dp height and padding and a transparent color, so no visible separator
        // is drawn between rows.
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.recyclerview_divider_height_0dp)
                .setPadding(R.dimen.recyclerview_divider_padding_0dp)
                .setColorResource(android.R.color.transparent)
                .build();
        mRecyclerWithdrawal.setHasFixedSize(true);
        mRecyclerWithdrawal.addItemDecoration(divider);
        mRecyclerWithdrawal.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerWithdrawal.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getWidthDraw();
            }
        });
        // The request takes no page argument, so the whole list arrives in one reply and no
        // load-more footer is needed.
        mLRecyclerViewAdapter.removeFooterView();
        // The position is used directly as an index into listBeen, which the adapter also shows,
        // so the tapped row and its job_id come from the same list.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("job_id", listBeen.get(position).getJob_id());
                startActivity(WithdrawDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        getWidthDraw();
    }

    /**
     * Fetches the whole withdrawal list with the user's credentials and handles the reply on the
     * main thread. Success, a server failure and a stream error each end a pending refresh and
     * reset isRefresh, so the next pull starts from a clean state.
     */
    private void getWidthDraw() {
        RetrofitHelper.jsonApi().getWithdrawList(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<WithdrawListBean>() {
                    @Override
                    protected void onSuc(String msg, WithdrawListBean withdrawListBean) {

                        // On a pull, stop the refresh indicator before the new rows are shown.
                        if (isRefresh) {
                            if (listBeen != null) {
                                listBeen.clear();
                            }
                            mRecyclerWithdrawal.refreshComplete(0);
                            isRefresh = false;
                        }
                        // The adapter is given the reply's list object, and a null or empty list
                        // shows the empty-state text instead.
                        listBeen = withdrawListBean.getWithdraw_list();
                        withDrawAccountAdapter.setDataList(listBeen);
                        if (listBeen != null && listBeen.size() > 0) {
                            mTvEmpty.setVisibility(View.GONE);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (isRefresh) {
                            // Guarded in case the view field has been cleared by the time the
                            // reply arrives.
                            if (mRecyclerWithdrawal != null) {
                                mRecyclerWithdrawal.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isRefresh) {
                            // Same guard as in onFail, so a stream error after the views are gone
                            // still resets isRefresh without touching them.
                            if (mRecyclerWithdrawal != null) {
                                mRecyclerWithdrawal.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * Only the back arrow is wired, and it closes this screen.
     */
    @OnClick({R.id.iv_header_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
