/*
 * Lists the driver's orders under a header with a back button, and opens OrderDetailActivity for a
 * tapped row. initViews sets up the header, the list, and its refresh and click listeners.
 * doBusiness makes the first getOrders call, and each pull-down repeats it with isRefresh set.
 * getOrders fetches on the IO scheduler and handles the reply on the main thread, where success
 * replaces mOrderBean and hands it to the adapter. The click listener reads rows from mOrderBean,
 * so that field must stay the same list the adapter holds.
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
import com.syvania.daoleme_driver.adapter.OrderAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.OrderBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.recycler_order)
    LRecyclerView mRecyclerOrder;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Set to this activity in initParams and used for toasts from the request handlers.
     */
    private Context mContext;

    private OrderAdapter mOrderAdapter;
    /**
     * Empty until the first reply. Each successful reply replaces the reference with the
     * response's list.
     */
    private List<OrderBean.ListBean> mOrderBean = new ArrayList<>();

    /**
     * True only while a pull-down request is pending. The handlers use it to stop the refresh
     * indicator and, on success, to clear the old list first.
     */
    private boolean isRefresh = false;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Only the back icon is shown. The header option icon and text keep whatever state the
        // layout gives them.
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("我的订单");

        mOrderAdapter = new OrderAdapter(this);
        mOrderAdapter.setDataList(mOrderBean);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mOrderAdapter);
        mRecyclerOrder.setAdapter(lRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.recyclerview_divider_height_0dp)
                .setPadding(R.dimen.recyclerview_divider_padding_0dp)
                .setColorResource(android.R.color.transparent)
                .build();

        mRecyclerOrder.setHasFixedSize(true);
        mRecyclerOrder.addItemDecoration(divider);
        mRecyclerOrder.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getOrders();
            }
        });

        // Removes the wrapper's footer view, so nothing follows the last order.
        lRecyclerViewAdapter.removeFooterView();

        //adapter的item点击监听
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes mOrderBean, the list last handed to the adapter. The tapped
                // order's trip_id goes in the bundle under the "trip_id" key.
                Bundle bundle = new Bundle();
                bundle.putString("trip_id", mOrderBean.get(position).getTrip_id());
                startActivity(OrderDetailActivity.class, bundle);

            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        getOrders();
    }

    private void getOrders() {
        // Sends user_id and user_token to getMyTrip. The work runs on the IO scheduler and the
        // reply is delivered on the main thread, because the handlers update views. Stream errors
        // go to the Action1.
        RetrofitHelper.jsonApi()
                .getMyTrip(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<OrderBean>() {
                    @Override
                    protected void onSuc(String msg, OrderBean orderBean) {
                        // On a refresh, the old list is cleared and the indicator stopped before
                        // the new list replaces it.
                        if (isRefresh) {
                            if (mOrderBean != null) {
                                mOrderBean.clear();
                            }
                            mRecyclerOrder.refreshComplete(0);
                            isRefresh = false;
                        }
                        // The new list must be passed to the adapter again. A null list counts as
                        // empty below.
                        mOrderBean = orderBean.getList();
                        mOrderAdapter.setDataList(mOrderBean);

                        // A null or empty list shows the empty label. Any orders hide it.
                        if (mOrderBean == null || mOrderBean.size() <= 0) {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mTvEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The list keeps its current rows. A pending refresh is stopped and the
                        // server's message is toasted.
                        if (isRefresh) {
                            if (mRecyclerOrder != null) {
                                mRecyclerOrder.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stops a pending refresh, then shows the app-wide network error notice.
                        if (isRefresh) {
                            if (mRecyclerOrder != null) {
                                mRecyclerOrder.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * The back icon is the only view bound to this handler. It closes the activity.
     */
    @OnClick({R.id.iv_header_back})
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
