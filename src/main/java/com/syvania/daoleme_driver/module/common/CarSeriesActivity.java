/*
 * Shows the car series of one brand as a tappable list and hands the chosen series back to the
 * caller. The brand and a type value arrive in the params bundle. getSeries asks the server for
 * that brand's series and swaps the reply into the adapter, so the list stays empty until the
 * reply arrives. A tap posts a CarSeriesEvent carrying type, brand and series on the default
 * EventBus, returns the same series as the "carSeries" extra of an OK result, and then closes the
 * screen.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.CarSeriesAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.CarSeriesBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.CarSeriesEvent;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarSeriesActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.recycler_series)
    LRecyclerView mRecyclerSeries;

    private CarSeriesAdapter mCarSeriesAdapter;
    /**
     * The adapter shows this list and onItemClick indexes into it, so both must always refer to
     * the same list object.
     */
    private List<String> mSeries = new ArrayList<>();
    private String brand;
    /**
     * Not used here except to be passed back inside CarSeriesEvent.
     */
    private int type;
    private Context mContext;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        // Both values are read once. A missing "type" reads as 0, and a missing "brand" reads as
        // null, which is then sent as the query to getCarSeries.
        type = params.getInt("type");
        brand = params.getString("brand");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_car_series;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("选择系列");

        //adpter
        mCarSeriesAdapter = new CarSeriesAdapter(this);
        // Starts with the empty mSeries; getSeries later replaces both the field and the adapter's
        // data.
        mCarSeriesAdapter.setDataList(mSeries);
        // LRecyclerView needs its own wrapper around CarSeriesAdapter, and item clicks are
        // registered on this wrapper rather than on the inner adapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCarSeriesAdapter);
        mRecyclerSeries.setAdapter(mLRecyclerViewAdapter);

        // A 0dp transparent divider, so rows sit directly against each other.
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.recyclerview_divider_height_0dp)
                .setPadding(R.dimen.recyclerview_divider_padding_0dp)
                .setColorResource(android.R.color.transparent)
                .build();

        mRecyclerSeries.setHasFixedSize(true);
        mRecyclerSeries.addItemDecoration(divider);
        mRecyclerSeries.setLayoutManager(new LinearLayoutManager(this));
        // No pull-to-refresh and no footer: the list is loaded once in doBusiness and never paged.
        mRecyclerSeries.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.removeFooterView();

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //将数据传回上一个页面
                EventBus.getDefault().post(new CarSeriesEvent(type,brand,mSeries.get(position)));
                Intent intent = new Intent();
                intent.putExtra("carSeries",mSeries.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        getSeries();
    }

    private void getSeries() {
        // The request runs on the io scheduler and its callbacks on the main thread, so onSuc can
        // touch the adapter directly.
        RetrofitHelper.jsonApi().getCarSeries(brand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CarSeriesBean>() {
                    @Override
                    protected void onSuc(String msg, CarSeriesBean carSeriesBean) {
                        // mSeries is reassigned before it is handed to the adapter, which keeps
                        // mSeries.get(position) in onItemClick matched to the rows on screen.
                        mSeries = carSeriesBean.getSeries();
                        mCarSeriesAdapter.setDataList(mSeries);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On a server-reported failure, only the message is shown and the list
                        // stays empty.
                        ToastUtil.showShort(mContext,msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * Only the back button is bound here, and it closes the screen without setting a result.
     */
    @OnClick(R.id.iv_header_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }

    }
}
