/*
 * Car brand picker. It lists brands in a ListView with a letter side bar for jumping. Tapping a
 * brand fetches that brand's series from the server and shows them in a panel. Tapping a series
 * posts a CarSeriesEvent carrying the screen's type value, the brand and the series, then closes
 * the screen. Brand data comes from the shared DApp.mCarModelBean when it is set, and otherwise
 * from a network request. While the series panel is visible, the back key and the right-hand view
 * close only the panel.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.CarAdapter;
import com.syvania.daoleme_driver.adapter.CarSeriesAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.CarModelBean;
import com.syvania.daoleme_driver.entity.CarSeriesBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.CarSeriesEvent;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarModelActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.lv_car_models)
    ListView mLvCarModels;
    @BindView(R.id.dialog)
    TextView mDialog;
    @BindView(R.id.side_bar)
    SideBar mSideBar;
    @BindView(R.id.lv_car_series)
    LRecyclerView mRecyclerSeries;
    @BindView(R.id.layout_car_series)
    LinearLayout mLayoutCarSeries;
    @BindView(R.id.view_right)
    View mViewRight;
    private CarAdapter mCarAdapter;
    /**
     * This list starts empty so initViews can attach an adapter before any brand data exists; the
     * list is later replaced with a new list rather than filled in place.
     */
    private List<CarModelBean.ModelBean> list = new ArrayList<>();

    private List<String> mSeries = new ArrayList<>();
    private CarSeriesAdapter mCarSeriesAdapter;
    private Context mContext;

    /**
     * Read from the launch bundle and copied unchanged into each CarSeriesEvent this screen posts;
     * Bundle.getInt gives 0 when the key is absent.
     */
    private int type;


    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;

        type = params.getInt("type");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_car_model;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("选择品牌");

        // This adapter over the empty list is temporary. doBusiness or getCarModels replaces both
        // the list and the adapter once brands are known.
        mCarAdapter = new CarAdapter(this, list);
        mLvCarModels.setAdapter(mCarAdapter);
        // The listener reads the mCarAdapter field at touch time, so it always queries whichever
        // adapter is currently installed.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mCarAdapter.getPositionForSection(s.charAt(0));
                // When no brand starts with the touched letter, the position is -1 and the list
                // stays where it is.
                if (position != -1) {
                    mLvCarModels.setSelection(position);
                }
            }
        });
        mLvCarModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list field is read at tap time, so after it is reassigned the position
                // indexes the new brand list that the current adapter shows.
                getSeries(list.get(position).getBrand());
            }
        });
    }

    /**
     * Fetches the series for one brand off the main thread and delivers the result on the main
     * thread, since every callback touches views. brand is final so the series click listener can
     * put it in the event.
     */
    private void getSeries(final String brand) {
        RetrofitHelper.jsonApi()
                .getCarSeries(brand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CarSeriesBean>() {
                    @Override
                    protected void onSuc(String msg, CarSeriesBean carSeriesBean) {
                        // Each successful response rebuilds the series adapter and rewires the
                        // RecyclerView from scratch, with pull-to-refresh off and the footer
                        // removed.
                        mLayoutCarSeries.setVisibility(View.VISIBLE);
                        // Stored in a field so the item click below reads the series list from the
                        // latest response.
                        mSeries = carSeriesBean.getSeries();
                        mCarSeriesAdapter = new CarSeriesAdapter(mContext);
                        mCarSeriesAdapter.setDataList(mSeries);
                        final LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCarSeriesAdapter);
                        mRecyclerSeries.setAdapter(mLRecyclerViewAdapter);
                        //add divider
                        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                                .setHeight(R.dimen.recyclerview_divider_height_0dp)
                                .setPadding(R.dimen.recyclerview_divider_padding_0dp)
                                .setColorResource(android.R.color.transparent)
                                .build();
                        mRecyclerSeries.setHasFixedSize(true);
                        mRecyclerSeries.addItemDecoration(divider);
                        mRecyclerSeries.setLayoutManager(new LinearLayoutManager(mContext));
                        mRecyclerSeries.setPullRefreshEnabled(false);
                        mLRecyclerViewAdapter.removeFooterView();
                        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // For example, picking the third series of brand X posts
                                // CarSeriesEvent(type, "X", mSeries.get(2)), and then the activity
                                // finishes.
                                EventBus.getDefault().post(new CarSeriesEvent(type, brand, mSeries.get(position)));
                                finish();
                            }
                        });
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    // Thrown errors, such as a failed request, show the app-wide network error
                    // instead of a message from the server.
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    @Override
    protected void doBusiness(Context mContext) {
        // Cached brand data skips the network request entirely, and the list and adapter are then
        // built exactly as in getCarModels' success path.
        if (DApp.mCarModelBean != null) {
            list = DApp.mCarModelBean.getModel();
            mSideBar.setTextView(mDialog);
            mCarAdapter = new CarAdapter(mContext, list);
            mLvCarModels.setAdapter(mCarAdapter);
            mCarAdapter.notifyDataSetChanged();
        } else {
            getCarModels();
        }
    }

    private void getCarModels() {
        RetrofitHelper.jsonApi()
                .getCarBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CarModelBean>() {
                    @Override
                    protected void onSuc(String msg, CarModelBean carModelBean) {
                        list = carModelBean.getModel();
                        // Linking the side bar to mDialog happens only once brand data is in hand,
                        // on both the cached path and the network path.
                        mSideBar.setTextView(mDialog);
                        mCarAdapter = new CarAdapter(mContext, list);
                        mLvCarModels.setAdapter(mCarAdapter);
                        mCarAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                        LUtil.d(throwable.getMessage());
                    }
                });
    }

    @OnClick({R.id.iv_header_back, R.id.view_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.view_right:
                // The right-hand view only hides the series panel; it does nothing while the panel
                // is already hidden.
                if (mLayoutCarSeries.getVisibility() == View.VISIBLE) {
                    mLayoutCarSeries.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is intercepted, and every other key goes straight to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the panel is open, back closes just the panel and returns true, so the activity
            // stays open. When the panel is closed, back behaves normally.
            if (mLayoutCarSeries.getVisibility() == View.VISIBLE) {
                mLayoutCarSeries.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Finishes the activity whenever a CarSeriesEvent is delivered to it through the EventBus, no
     * matter which screen posted the event.
     */
    @Subscriber
    private void finishThis(CarSeriesEvent carSeriesEvent) {
        finish();
    }
}
