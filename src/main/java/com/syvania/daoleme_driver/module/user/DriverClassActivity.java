/*
 * Lists driver course messages from the server in a pull-to-refresh list. A tapped item opens in
 * WebViewActivity with its title and a URL built from its msg_id. initViews wires the adapter,
 * divider and refresh listener, then doBusiness starts the first load through getClasses, which
 * pull-to-refresh also calls. listBeen is shared: the success handler replaces it with each
 * reply's list, and the item click handler indexes it by position. A null or empty reply shows the
 * tv_empty view instead.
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
import com.syvania.daoleme_driver.adapter.DriverClassAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.DriverClassBean;
import com.syvania.daoleme_driver.module.common.WebViewActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description: 司机课堂
 */

public class DriverClassActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.recycler_class)
    LRecyclerView mRecyclerClass;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    private Context mContext;
    /**
     * Set only by pull-to-refresh. It tells the next response, or the failure, to end the refresh
     * indicator and reset the flag.
     */
    private boolean isRefresh;
    private DriverClassAdapter mDriverClassAdapter;
    private List<DriverClassBean.ListBean> listBeen = new ArrayList<>();

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_driver_class;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("司机课堂");
        // The list adapter is wrapped in LRecyclerViewAdapter. The wrapper, not the inner adapter,
        // is set on the LRecyclerView and receives item clicks.
        mDriverClassAdapter = new DriverClassAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDriverClassAdapter);
        mRecyclerClass.setAdapter(lRecyclerViewAdapter);
        // Starts the adapter on the same empty list instance, so it has data to show before the
        // first reply.
        mDriverClassAdapter.setDataList(listBeen);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.recyclerview_divider_height_1dp)
                .setPadding(R.dimen.recyclerview_divider_padding_10dp)
                .setColorResource(R.color.realOrderDivider)
                .build();
        mRecyclerClass.setHasFixedSize(true);
        mRecyclerClass.addItemDecoration(divider);
        mRecyclerClass.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerClass.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getClasses();
            }
        });
        // Removes the footer view from the wrapper; nothing in this class adds one back.
        lRecyclerViewAdapter.removeFooterView();

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("param_title", listBeen.get(position).getTitle());
                bundle.putString("param_url", "https://app.example/client/message-details?msg_id=" + listBeen.get(position).getMsg_id());
                startActivity(WebViewActivity.class, bundle);
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        getClasses();
    }

    private void getClasses() {
        RetrofitHelper.jsonApi().getMessageDriverCourse(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<DriverClassBean>() {
                    @Override
                    protected void onSuc(String msg, DriverClassBean driverClassBean) {
                        // On a refresh, the old list is emptied and the spinner stopped before the
                        // new list replaces it. A first load skips this block.
                        if (isRefresh) {
                            if (listBeen != null) {
                                listBeen.clear();
                            }
                            mRecyclerClass.refreshComplete(0);
                            isRefresh = false;
                        }
                        // The field now points at the reply's list, and that same list goes to the
                        // adapter, so item clicks read the rows on screen.
                        listBeen = driverClassBean.getList();
                        mDriverClassAdapter.setDataList(listBeen);
                        // Example: a reply with 3 entries hides tv_empty, while a reply with 0
                        // entries or a null list shows it.
                        if ((listBeen != null && listBeen.size() > 0)) {
                            mTvEmpty.setVisibility(View.GONE);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (isRefresh) {
                            // The field becomes null once the activity's bindings are cleared by
                            // unbind. The check keeps a late reply from throwing.
                            if (mRecyclerClass != null) {
                                mRecyclerClass.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Does the same cleanup as onFail, so a stream error also ends a running
                        // refresh before the network error is shown.
                        if (isRefresh) {
                            if (mRecyclerClass != null) {
                                mRecyclerClass.refreshComplete(0);
                            }
                            isRefresh = false;
                        }
                        DApp.showNetWorkError();
                    }
                });
    }

    @OnClick({R.id.iv_header_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
