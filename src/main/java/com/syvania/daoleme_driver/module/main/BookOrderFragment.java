/*
 * Shows two lists for the driver inside a pull-to-refresh scroll view: open reservations near the
 * last known position in a RecyclerView, and the driver's own received trips in a list view. Both
 * lists are fetched again on every onResume and whenever one of four EventBus string events
 * arrives; pulling down refetches only the open reservations. isRefresh is a shared flag, set
 * before a pull or event-driven refetch and cleared by getOrders when its request ends or when the
 * driver is offline, which also stops the refresh indicator. Each response gets a new adapter
 * rather than an update to the old one.
 */
package com.syvania.daoleme_driver.module.main;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.BookOrderAdapter;
import com.syvania.daoleme_driver.adapter.OrderReceivedAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseFragment;
import com.syvania.daoleme_driver.entity.OrderBean;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 订单列表
 */
public class BookOrderFragment extends BaseFragment {

    @BindView(R.id.pull_Scroll)
    PullToRefreshScrollView mPullScrollView;
    @BindView(R.id.recycler_order)
    RecyclerView mRecyclerOrder;
    @BindView(R.id.lv_waited)
    ListViewForScrollView mLvWaited;

    /**
     * When true, the pull-to-refresh indicator may be showing and getOrders must close it;
     * getMyOrders neither reads nor clears this flag.
     */
    private boolean isRefresh;
    /**
     * Replaced rather than updated on each successful fetch, and it may become null when the
     * response carries no reservation list.
     */
    private List<RealOrdersBean.TripReservationListWaited> mTripReservationListWaiteds = new ArrayList<>();
    private BookOrderAdapter bookOrderAdapter;
    private List<OrderBean.TripListReceivedBean> mTripListReceivedBeen=new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_book_order;

    }

    @Override
    public void finishCreateView(Bundle state) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerOrder.setLayoutManager(linearLayoutManager);
        mRecyclerOrder.setHasFixedSize(false);
        mRecyclerOrder.setItemAnimator(new DefaultItemAnimator());
        // Only pulling from the top is enabled, so the empty onPullUpToRefresh is never reached.
        mPullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRefresh = true;
                // A pull refreshes the open reservations only; the received-trips list keeps its
                // last contents.
                getOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Here isRefresh stays false, so getOrders replaces the list without clearing the previous
        // one first.
        getOrders();
        getMyOrders();
    }

    private void getMyOrders() {
        RetrofitHelper.jsonApi().getMyTrip(user_id, user_token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAction<OrderBean>() {
            @Override
            protected void onSuc(String msg, OrderBean orderBean) {
                // Clearing first means a response without trip_list_receiveed shows an empty list
                // instead of the previous trips.
                mTripListReceivedBeen.clear();
                if (orderBean.getTrip_list_receiveed()!=null){
                    mTripListReceivedBeen = orderBean.getTrip_list_receiveed();
                }
                OrderReceivedAdapter orderReceivedAdapter=new OrderReceivedAdapter(getActivity(),mTripListReceivedBeen);
                mLvWaited.setAdapter(orderReceivedAdapter);
            }

            @Override
            protected void onFail(String msg) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DApp.showNetWorkError();
                LUtil.d("----------预约订单getMyOrders" + throwable.getMessage());
            }
        });
    }

    private void getOrders() {
        // The online status is stored as an int, and 0, which is also the default when nothing is
        // stored, counts as offline: the list is hidden and no request is sent.
        int driver_status = (int) SPUtil.get(getApplicationContext(), "sp_online_status", 0);
        if (driver_status == 0) {
            mRecyclerOrder.setVisibility(View.GONE);
            // The offline branch still closes the indicator, or a pull made while offline would
            // keep spinning.
            if (isRefresh) {
                mPullScrollView.onRefreshComplete();
                isRefresh = false;
            }
        } else {
            mRecyclerOrder.setVisibility(View.VISIBLE);
            String lat = (String) SPUtil.get(getActivity(), "sp_latest_latitude", "0.00");
            String lon = (String) SPUtil.get(getActivity(), "sp_latest_longitude", "0.00");
            // getTripList takes longitude before latitude; with lat "31.2" and lon "121.5" stored,
            // the call gets 121.5 and then 31.2.
            RetrofitHelper.jsonApi().getTripList(DApp.getSavedUserId(), DApp.getUserToken(), Double
                    .valueOf(lon), Double.valueOf(lat)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAction<RealOrdersBean>() {
                @Override
                protected void onSuc(String msg, RealOrdersBean content) {
                    //执行下拉刷新的情况下
                    if (isRefresh) {
                        // Clearing affects the old list, which is then replaced by the response's
                        // list (which may be null).
                        if (mTripReservationListWaiteds != null) {
                            mTripReservationListWaiteds.clear();
                        }
                        mPullScrollView.onRefreshComplete();
                        isRefresh = false;
                    }
                    // The new list is used whether or not this was a refresh, and a new adapter is
                    // set so the RecyclerView shows it.
                    mTripReservationListWaiteds = content.getTrip_reservation_list_waited();
                    bookOrderAdapter = new BookOrderAdapter(getActivity(), mTripReservationListWaiteds);
                    mRecyclerOrder.setAdapter(bookOrderAdapter);
                }

                @Override
                protected void onFail(String msg) {
                    // A failed answer also has to end the refresh, otherwise the indicator stays
                    // visible.
                    if (isRefresh) {
                        mPullScrollView.onRefreshComplete();
                        isRefresh = false;
                    }
                    ToastUtil.showShort(getActivity(), msg);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isRefresh) {
                        // The view binding's unbind sets mPullScrollView to null, so an error
                        // arriving after the view is gone only resets the flag.
                        if (mPullScrollView != null) {
                            mPullScrollView.onRefreshComplete();
                        }
                        isRefresh = false;
                    }
                    DApp.showNetWorkError();
                    LUtil.d("----------预约订单getOrders" + throwable.getMessage());
                }
            });
        }
    }


    @Override
    protected void destroyBusiness() {

    }

    //收到事件时刷新订单列表
    @Subscriber()
    private void refresh(String eventName) {
        // All four events do the same thing: mark a refresh so the old reservations are cleared,
        // then refetch both lists; other event names are ignored.
        switch (eventName) {
            case "push_book_time_list":
                isRefresh = true;
                getOrders();
                getMyOrders();
                break;
            case "refresh_orders":
                isRefresh = true;
                getOrders();
                getMyOrders();
                break;
            case "main_start_order":
                isRefresh = true;
                getOrders();
                getMyOrders();
                break;
            case "main_stop_order":
                isRefresh = true;
                getOrders();
                getMyOrders();
                break;
        }
    }

}
