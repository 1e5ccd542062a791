/*
 * Shows the driver's invitation records in a pull-to-refresh list, with a line above it giving the
 * invite total. finishCreateView wires up the list, and doBusiness makes the first getInvites
 * call. Each pull-down calls getInvites again with isRefresh set. getInvites fetches on an IO
 * thread and handles the reply on the main thread. On success it swaps mMyInviteBean into the
 * adapter, writes the total and shows or hides the empty label.
 */
package com.syvania.daoleme_driver.module.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.MyInviteAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseFragment;
import com.syvania.daoleme_driver.entity.MyInviteBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyInviteFragment extends BaseFragment {

    @BindView(R.id.recycler_invite)
    LRecyclerView mRecyclerInvite;
    @BindView(R.id.tv_invite_count)
    TextView mTvInviteCount;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    private MyInviteAdapter mMyInviteAdapter;
    /**
     * Starts empty so the adapter has a list before the first reply. Each successful reply
     * replaces this reference with the response's list rather than filling it in.
     */
    private List<MyInviteBean.ListBean> mMyInviteBean = new ArrayList<>();

    /**
     * True only while a pull-to-refresh request is pending. It tells the handlers to stop the
     * refresh indicator.
     */
    private boolean isRefresh = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_invite;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mMyInviteAdapter = new MyInviteAdapter(getActivity());
        mMyInviteAdapter.setDataList(mMyInviteBean);
        // LRecyclerView is given this wrapping adapter, not the invite adapter itself.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mMyInviteAdapter);
        mRecyclerInvite.setAdapter(lRecyclerViewAdapter);

        // Uses the zero-height and zero-padding dimension resources with a transparent colour, so
        // rows have no visible line between them.
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.recyclerview_divider_height_0dp)
                .setPadding(R.dimen.recyclerview_divider_padding_0dp)
                .setColorResource(android.R.color.transparent)
                .build();

        mRecyclerInvite.setHasFixedSize(true);
        mRecyclerInvite.addItemDecoration(divider);
        mRecyclerInvite.setLayoutManager(new LinearLayoutManager(getActivity()));

        // isRefresh is set before the request starts, so whichever handler runs stops the refresh
        // indicator.
        mRecyclerInvite.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getInvites();
            }
        });

        lRecyclerViewAdapter.removeFooterView();
    }

    @Override
    protected void doBusiness() {
        getInvites();
    }

    @Override
    protected void destroyBusiness() {

    }

    /**
     * 邀请记录
     */
    private void getInvites() {
        // subscribeOn runs the call on the IO scheduler. observeOn delivers the reply on the main
        // thread, which the handlers need because they touch views. Errors the stream signals go
        // to the Action1 instead.
        RetrofitHelper.jsonApi()
                .getMyInvite(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<MyInviteBean>() {
                    @Override
                    protected void onSuc(String msg, MyInviteBean content) {
                        // On a refresh, the old list is cleared and the indicator stopped before
                        // the new list goes in. isRefresh is reset so a later load does not stop
                        // the indicator again.
                        if (isRefresh) {
                            if (mMyInviteBean != null) {
                                mMyInviteBean.clear();
                            }
                            isRefresh = false;
                            mRecyclerInvite.refreshComplete(0);
                        }
                        // Because the reference is replaced, the adapter must be handed it again.
                        // A null list is caught by the empty check below.
                        mMyInviteBean = content.getList();
                        mMyInviteAdapter.setDataList(mMyInviteBean);

                        // Grey text, then the total in red, then grey text. A total of 12 shows as
                        // a red "12" between the two grey parts.
                        Spanned spanned = Html.fromHtml("<font color='#BBBBBB'>已成功邀请 </font><font color='#C42128'>"
                                + content.getTotal() + "</font><font color='#BBBBBB'> 人</font>");
                        mTvInviteCount.setText(spanned);

                        if (mMyInviteBean == null || mMyInviteBean.size() <= 0) {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mTvEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The list keeps what it held. Only the count is reset to 0 before the
                        // server's message is toasted.
                        if (isRefresh) {
                            if (mRecyclerInvite != null) {
                                mRecyclerInvite.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        Spanned spanned = Html.fromHtml("<font color='#BBBBBB'>已成功邀请 </font><font color='#C42128'>"
                                + "0" + "</font><font color='#BBBBBB'> 人</font>");
                        mTvInviteCount.setText(spanned);

                        ToastUtil.showShort(getActivity(), msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same refresh cleanup as on failure, then the app-wide network error
                        // notice. The list and count are left unchanged.
                        if (isRefresh) {
                            if (mRecyclerInvite != null) {
                                mRecyclerInvite.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                    }
                });
    }
}
