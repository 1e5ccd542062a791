/*
 * Lists the user's messages in a pull-to-refresh LRecyclerView and opens MsgDetailActivity for a
 * tapped row with that row's msg_id. The list is fetched in doBusiness, on every onResume and on
 * each pull-down. A successful response replaces the adapter's data, toggles the empty-state text
 * and posts the unread count through EventBus. The isRefresh flag is shared between the refresh
 * listener and the response callbacks, so the failure paths end the refresh indicator only when a
 * pull-down started the request.
 */
package com.syvania.daoleme_driver.module.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.MsgAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseFragment;
import com.syvania.daoleme_driver.entity.MsgBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.MsgCountEvent;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MsgFragment extends BaseFragment {
    @BindView(R.id.recycler_msg)
    LRecyclerView mRecyclerMsg;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    private MsgAdapter mMsgAdapter;
    /**
     * Starts as an empty list handed to the adapter and is replaced by each successful response,
     * so item-click positions index the most recently loaded list.
     */
    private List<MsgBean.ListBean> listBeen = new ArrayList<>();
    /**
     * Set true only by the pull-to-refresh listener, and reset by whichever callback handles that
     * request.
     */
    private boolean isRefresh;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mMsgAdapter = new MsgAdapter(getActivity());
        mMsgAdapter.setDataList(listBeen);
        // The LRecyclerViewAdapter wraps the message adapter so the LRecyclerView can add its
        // refresh header and footer around the rows.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mMsgAdapter);
        mRecyclerMsg.setAdapter(lRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.recyclerview_divider_height_1dp)
                .setPadding(R.dimen.recyclerview_divider_padding_10dp)
                .setColorResource(R.color.msgDivider)
                .build();
        mRecyclerMsg.setHasFixedSize(true);
        mRecyclerMsg.addItemDecoration(divider);
        mRecyclerMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerMsg.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getMessages();
            }
        });
        // Removing the footer leaves no load-more row; the whole list arrives in a single request.
        lRecyclerViewAdapter.removeFooterView();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("msg_id", listBeen.get(position).getMsg_id());
                startActivity(MsgDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void doBusiness() {
        getMessages();
    }

    @Override
    protected void destroyBusiness() {

    }

    /**
     * Refetches each time the fragment resumes, for example on returning from a detail page, so
     * the list and unread count reflect any changes made meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMessages();
    }

    private void getMessages() {
        RetrofitHelper.jsonApi().getMessageList(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<MsgBean>() {
                    @Override
                    protected void onSuc(String msg, MsgBean msgBean) {
                        if (isRefresh) {
                            if (listBeen != null) {
                                listBeen.clear();
                            }
                            isRefresh = false;
                        }
                        // Called on every success, not only on refreshes, so the indicator is
                        // stopped whichever path started the request.
                        mRecyclerMsg.refreshComplete(0);
                        // Any EventBus subscriber for MsgCountEvent receives the server's unread
                        // total from this response.
                        EventBus.getDefault().post(new MsgCountEvent(msgBean.getMsg_unread_num()));
                        listBeen = msgBean.getList();
                        // A null or empty list shows the empty-state text; any other result hides
                        // it.
                        if (null != listBeen && listBeen.size() > 0) {
                            mTvEmpty.setVisibility(View.GONE);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                        mMsgAdapter.setDataList(listBeen);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // Only a pull-down has an active indicator to end, so the flag is checked
                        // before refreshComplete; the server's message is shown either way.
                        if (isRefresh) {
                            mRecyclerMsg.refreshComplete(0);
                            isRefresh = false;
                        }
                        ToastUtil.showShort(getActivity(), msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stream errors follow the same indicator rule as onFail, but show the
                        // generic network error instead of a server message.
                        if (isRefresh) {
                            mRecyclerMsg.refreshComplete(0);
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                    }
                });
    }
}
