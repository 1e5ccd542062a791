/*
 * Shows a picker list of colors and, when one is tapped, posts a CarColoEvent and closes.
 * initParams first reads the type from the launch bundle. initViews then attaches the adapter to
 * the still empty color list. doBusiness fills the list from the cached DApp.mCarModelBean, or
 * fetches it from the network when no cache exists. The tapped entry's second space-separated
 * token travels in the event together with the type, unchanged.
 */
package com.syvania.daoleme_driver.module.common;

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
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.ColorAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.CarModelBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.CarColoEvent;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 车辆颜色
 */

public class CarColorActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.recycler_color)
    LRecyclerView mRecyclerColor;

    private List<String> color = new ArrayList<>();
    private ColorAdapter mColorAdapter;
    private int type;
    private Context mContext;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        // Bundle.getInt returns 0 when the "type" key is absent; the value is only echoed back in
        // the posted event.
        type = params.getInt("type");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_car_color;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("选择颜色");
        mColorAdapter = new ColorAdapter(this);
        // The adapter starts with the empty list; doBusiness or the network callback later
        // replaces it with the real colors.
        mColorAdapter.setDataList(color);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mColorAdapter);
        mRecyclerColor.setAdapter(lRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.recyclerview_divider_height_1dp)
                .setPadding(R.dimen.recyclerview_divider_padding_10dp)
                .setColorResource(R.color.awardDivider)
                .build();
        mRecyclerColor.setHasFixedSize(true);
        mRecyclerColor.addItemDecoration(divider);
        mRecyclerColor.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerColor.setPullRefreshEnabled(false);
        // Removes the load-more footer, so only the colors appear below the header.
        lRecyclerViewAdapter.removeFooterView();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the field color, which the loaders reassign, so the position indexes the
                // same list the adapter was last given. Each entry must contain a space: for an
                // entry "a b" the event carries "b".
                EventBus.getDefault().post(new CarColoEvent(type, color.get(position).split(" ")[1]));
                finish();
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        if (null != DApp.mCarModelBean) {
            // A model bean already held by DApp is reused, so no request is made.
            color = DApp.mCarModelBean.getColor();
            mColorAdapter.setDataList(color);
        } else {
            getCarModels();
        }
    }

    /**
     * 网络获取颜色列表
     */
    private void getCarModels() {
        // The request runs on the io scheduler and delivers on the main thread, so the adapter is
        // updated on the UI thread.
        RetrofitHelper.jsonApi()
                .getCarBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CarModelBean>() {
                    @Override
                    protected void onSuc(String msg, CarModelBean carModelBean) {
                        // Reassigning the field keeps the click handler and the adapter on one
                        // list.
                        color = carModelBean.getColor();
                        mColorAdapter.setDataList(color);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // A failure reported in the response body is shown as a short toast;
                        // transport errors go to the second callback instead.
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing exceptions show the app-wide network error and log
                        // the message.
                        DApp.showNetWorkError();
                        LUtil.d(throwable.getMessage());
                    }
                });
    }

    @OnClick(R.id.iv_header_back)
    public void onClick(View view) {
        // Only the back button is routed here, so only that case acts.
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
