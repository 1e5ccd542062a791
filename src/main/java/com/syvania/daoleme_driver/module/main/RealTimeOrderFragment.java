/*
 * Shows the driver's in-progress trip if there is one, and otherwise a list of trips waiting to be
 * taken. Each reload path clears the waited list and calls getMyOrders: onResume, pull-down on the
 * scroll view, and four event-bus strings. getMyOrders either fills the in-progress panel or, when
 * no trip id comes back, hides the panel and calls getOrders. getOrders fetches waiting trips near
 * the last stored position and rebinds the list. The shared isRefresh flag lets the first response
 * handler that sees it end the refresh animation.
 */
package com.syvania.daoleme_driver.module.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.RealOrderWaitedAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseFragment;
import com.syvania.daoleme_driver.entity.OrderBean;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 实时订单
 */
public class RealTimeOrderFragment extends BaseFragment {

    /**
     * View fields are set by the view binding class and set back to null on unbind, so the
     * response handlers check several of them for null before use.
     */
    @BindView(R.id.recycler_real)
    LRecyclerView mRecyclerReal;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.layout_progressing)
    LinearLayout mLayoutProgressing;
    @BindView(R.id.tv_depart_position)
    TextView mTvDepartPosition;
    @BindView(R.id.tv_arrive_position)
    TextView mTvArrivePosition;
    @BindView(R.id.tv_order_status)
    TextView mTvOrderStatus;

    /**
     * Inner adapter for the waited-trip rows; its data list is reset each time mRealListWaitedBean
     * is cleared or replaced.
     */
    private RealOrderWaitedAdapter mRealOrderWaitedAdapter;
    /**
     * Wrapper adapter that LRecyclerView takes; setWaitedView builds a fresh one each time a
     * waited list arrives.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * getOrders replaces this reference with the server's list, so later clear() calls empty
     * whichever list was last received, not this first instance.
     */
    private List<RealOrdersBean.TripRealListWaitedBean> mRealListWaitedBean = new ArrayList<>();
    /**
     * Last in-progress trip from getMyOrders; the panel's click listener reads this field when
     * clicked.
     */
    private OrderBean.TripListProcessingBean mRealProcessBean;
    @BindView(R.id.refresh_scroll)
    PullToRefreshScrollView mRefreshScroll;
    /**
     * True while a reload started by the user or an event is pending; whichever response handler
     * sees it first ends the refresh and resets it.
     */
    private boolean isRefresh;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_real_time_order;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRealOrderWaitedAdapter = new RealOrderWaitedAdapter(getActivity());
        mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
        // Only pulling from the top triggers a refresh; the enclosing scroll view, not the
        // recycler, drives reloading.
        mRefreshScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.recyclerview_divider_height_0dp)
                .setPadding(R.dimen.recyclerview_divider_padding_0dp)
                .setColorResource(android.R.color.transparent)
                .build();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(this.mRealOrderWaitedAdapter);
        mRecyclerReal.setAdapter(lRecyclerViewAdapter);
        mRecyclerReal.setHasFixedSize(true);
        mRecyclerReal.addItemDecoration(divider);
        // Refresh on the recycler itself is off because the outer PullToRefreshScrollView handles
        // it.
        mRecyclerReal.setPullRefreshEnabled(false);
        mRecyclerReal.setLayoutManager(new LinearLayoutManager(getActivity()));
        lRecyclerViewAdapter.removeFooterView();
    }

    @Override
    protected void doBusiness() {
        // Starting with true makes the first response that arrives also run the refresh-completion
        // branch.
        isRefresh = true;
        mRefreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRefresh = true;
                // Emptying the list before the request clears the visible rows at once; the
                // response fills them again.
                mRealListWaitedBean.clear();
                mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
                getMyOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume drops the shown rows and asks the server again.
        mRealListWaitedBean.clear();
        mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
        getMyOrders();
    }

    @Override
    protected void destroyBusiness() {

    }

    /**
     * 可接单
     */
    private void getOrders() {
        // A stored status of 0, also the default when the key is missing, skips the request; only
        // a pending refresh on the recycler is ended.
        int driver_status = (int) SPUtil.get(getApplicationContext(), "sp_online_status", 0);
        if (driver_status == 0) {
            if (isRefresh) {
                mRecyclerReal.refreshComplete(0);
                isRefresh = false;
            }
            return;
        }
        // Last stored position, kept as text; Double.valueOf below throws NumberFormatException if
        // the text is not numeric. The call passes longitude before latitude.
        String lat = (String) SPUtil.get(getActivity(), "sp_latest_latitude", "0.00");
        String lon = (String) SPUtil.get(getActivity(), "sp_latest_longitude", "0.00");
        RetrofitHelper.jsonApi().getTripList(DApp.getSavedUserId(), DApp.getUserToken(),
                Double.valueOf(lon), Double.valueOf(lat))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<RealOrdersBean>() {

                    @Override
                    protected void onSuc(String msg, RealOrdersBean content) {
                        // The field is replaced by the server's list, or by an empty one when the
                        // server sends none, so later clear() calls have a list. The empty label
                        // is shown in both cases.
                        mRealListWaitedBean = content.getTrip_real_list_waited() != null
                                ? content.getTrip_real_list_waited() : new ArrayList<>();
                        // The empty label is hidden when the list has one or more items and shown
                        // when it has 0.
                        if (null != mRealListWaitedBean && mRealListWaitedBean.size() > 0) {
                            if (mTvEmpty != null) {
                                mTvEmpty.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mTvEmpty != null) {
                                mTvEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                        setWaitedView();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // Shows the message sent with the failed response.
                        ToastUtil.showShort(getActivity(), msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                        LUtil.d("------实时订单getOrders" + throwable.getMessage());
                    }
                });
    }

    /**
     * 查询进行中的订单，没有则加载可接单
     */
    private void getMyOrders() {
        RetrofitHelper.jsonApi().getMyTrip(DApp.getSavedUserId(), DApp.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<OrderBean>() {

                    @Override
                    protected void onSuc(String msg, OrderBean orderBean) {
                        // A pending refresh clears the current list and stops the pull-to-refresh
                        // spinner before the result is applied.
                        if (isRefresh) {
                            mRealListWaitedBean.clear();
                            if (mRefreshScroll != null) {
                                mRefreshScroll.onRefreshComplete();
                            }
                            isRefresh = false;
                        }
                        mRealProcessBean = orderBean.getTrip_list_processing();
                        // A trip counts as in progress only if the object exists and has a
                        // non-empty trip id; otherwise the waiting trips are loaded.
                        if (mRealProcessBean != null &&
                                !TextUtils.isEmpty(mRealProcessBean.getTrip_id())) {
                            // The panel is filled only while the views are still bound.
                            if (mLayoutProgressing != null) {
                                setProcessView(mRealProcessBean);
                            }
                            if (mTvEmpty != null) {
                                mTvEmpty.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mTvEmpty != null) {
                                mTvEmpty.setVisibility(View.VISIBLE);
                            }
                            if (mLayoutProgressing != null) {
                                mLayoutProgressing.setVisibility(View.GONE);
                            }
                            // This is the only call to getOrders, so waiting trips are fetched
                            // only when no trip is in progress.
                            getOrders();
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // Failure and error paths also end a pending refresh, so the spinner does
                        // not stay up.
                        if (isRefresh) {
                            if (mRefreshScroll != null) {
                                mRefreshScroll.onRefreshComplete();
                            }
                            isRefresh = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isRefresh) {
                            if (mRefreshScroll != null) {
                                mRefreshScroll.onRefreshComplete();
                            }
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                        LUtil.d("----------实时订单getMyOrders" + throwable.getMessage());
                    }
                });
    }

    /**
     * Installs a new wrapper adapter and hands the latest list to the inner adapter; does nothing
     * once the recycler has been unbound.
     */
    private void setWaitedView() {
        if (null != mRecyclerReal) {
            lRecyclerViewAdapter = new LRecyclerViewAdapter(mRealOrderWaitedAdapter);
            mRecyclerReal.setAdapter(lRecyclerViewAdapter);
            mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
        }
    }

    /**
     * Shows the panel with start and stop addresses and sets a click listener that opens the next
     * screen for the trip.
     */
    private void setProcessView(OrderBean.TripListProcessingBean mRealProcessBean) {
        mLayoutProgressing.setVisibility(View.VISIBLE);
        mTvDepartPosition.setText(String.format("出发:%s", mRealProcessBean.getStart_address()));
        mTvArrivePosition.setText(String.format("到达:%s", mRealProcessBean.getStop_address()));
        mLayoutProgressing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reads the field at click time, not the parameter
                OrderBean.TripListProcessingBean processBean = RealTimeOrderFragment.this.mRealProcessBean;
                // Flags are tested in this order and the first equal to 1 wins; e.g. is_started=0,
                // is_arrive_depart=0, is_pick_up=1 opens NaviRouteActivity with
                // STATUS_NAVI_TO_START and the trip's start point as end. If no flag is 1 the
                // click does nothing.
                int is_started = processBean.getIs_started();
                int is_arrive_depart = processBean.getIs_arrive_depart();
                int is_pick_up = processBean.getIs_pick_up();
                int is_travel = processBean.getIs_travel();
                String trip_id = processBean.getTrip_id();
                Bundle bundle = new Bundle();
                bundle.putString("trip_id", trip_id);
                // Every branch passes the stored position as begin; the first two use the stop
                // point as end, the last two the start point.
                if (is_started == 1) {
                    // The "0.0" default applies when no position has been stored yet.
                    String lat = (String) SPUtil.get(getActivity(), "sp_latest_latitude", "0.0");
                    String lon = (String) SPUtil.get(getActivity(), "sp_latest_longitude", "0.0");
                    bundle.putInt("type", Constant.STATUS_NAVI_TO_END);
                    bundle.putDouble("beginLan", Double.valueOf(lat));
                    bundle.putDouble("beginLong", Double.valueOf(lon));
                    bundle.putDouble("endLan", processBean.getStop_latitude());
                    bundle.putDouble("endLong", processBean.getStop_longitude());
                    startActivity(NaviRouteActivity.class, bundle);
                } else if (is_arrive_depart == 1) {
                    String lat = (String) SPUtil.get(getActivity(), "sp_latest_latitude", "0.0");
                    String lon = (String) SPUtil.get(getActivity(), "sp_latest_longitude", "0.0");
                    bundle.putInt("type", Constant.STATUS_START_TRIP);
                    bundle.putDouble("beginLan", Double.valueOf(lat));
                    bundle.putDouble("beginLong", Double.valueOf(lon));
                    bundle.putDouble("endLan", processBean.getStop_latitude());
                    bundle.putDouble("endLong", processBean.getStop_longitude());
                    startActivity(PickUpUserActivity.class, bundle);
                } else if (is_pick_up == 1) {
                    String lat = (String) SPUtil.get(getActivity(), "sp_latest_latitude", "0.0");
                    String lon = (String) SPUtil.get(getActivity(), "sp_latest_longitude", "0.0");
                    bundle.putInt("type", Constant.STATUS_NAVI_TO_START);
                    bundle.putDouble("beginLan", Double.valueOf(lat));
                    bundle.putDouble("beginLong", Double.valueOf(lon));
                    bundle.putDouble("endLan", processBean.getStart_latitude());
                    bundle.putDouble("endLong", processBean.getStart_longitude());
                    startActivity(NaviRouteActivity.class, bundle);
                } else if (is_travel == 1) {
                    String lat = (String) SPUtil.get(getActivity(), "sp_latest_latitude", "0.0");
                    String lon = (String) SPUtil.get(getActivity(), "sp_latest_longitude", "0.0");
                    bundle.putInt("type", Constant.STATUS_PICK_UP);
                    bundle.putDouble("beginLan", Double.valueOf(lat));
                    bundle.putDouble("beginLong", Double.valueOf(lon));
                    bundle.putDouble("endLan", processBean.getStart_latitude());
                    bundle.putDouble("endLong", processBean.getStart_longitude());
                    startActivity(PickUpUserActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Event-bus handler: the four listed strings all run the same reload as a pull-down, and any
     * other string is ignored.
     */
    @Subscriber
    private void refreshList(String str) {
        switch (str) {
            // Marks the reload as a refresh so the first response ends the spinner.
            case "push_real_time_list":
                isRefresh = true;
                mRealListWaitedBean.clear();
                mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
                getMyOrders();
                break;
            case "refresh_orders":
                isRefresh = true;
                mRealListWaitedBean.clear();
                mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
                getMyOrders();
                break;
            case "main_start_order":
                isRefresh = true;
                mRealListWaitedBean.clear();
                mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
                getMyOrders();
                break;
            case "main_stop_order":
                isRefresh = true;
                mRealListWaitedBean.clear();
                mRealOrderWaitedAdapter.setDataList(mRealListWaitedBean);
                getMyOrders();
                break;
        }
    }

}
