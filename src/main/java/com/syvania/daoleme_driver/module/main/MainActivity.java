/*
 * Runs the driver's main screen: three tab pages (real-time orders, booked orders, messages) in a
 * pager, plus controls that switch the driver on and off duty. doBusiness reads the saved online
 * flag. A value of 1 goes through requestLocationPermissions to getTripList; when the server
 * replies with success, that marks the driver online, starts a one-second timer that counts
 * online_seconds and posts to mHandler to redraw the status text, and starts the order refresh
 * service. Any other value goes to stopWork, which cancels the timer, stops both services and
 * saves 0. EventBus subscribers update the tab badges and switch pages, and onResume asks the user
 * to turn on GPS whenever it is off.
 */
package com.syvania.daoleme_driver.module.main;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.MainPagerAdapter;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.module.user.PersonActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.MsgCountEvent;
import com.syvania.daoleme_driver.receiver.OrderCountEvent;
import com.syvania.daoleme_driver.service.LocationService;
import com.syvania.daoleme_driver.service.RefreshOrderService;
import com.syvania.daoleme_driver.utils.common.CheckUpdateUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * -Description:主页面
 */

public class MainActivity extends BaseActivity {

    /**
     * The binder fills these fields from the layout and its unbind sets them back to null, which
     * is why mHandler and userCancelOrder check for null before touching views.
     */
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabs;
    @BindView(R.id.vp_main)
    ViewPager mVpMain;
    @BindView(R.id.tv_online_status)
    TextView mTvOnlineStatus;
    @BindView(R.id.layout_start_work)
    LinearLayout mLayoutStartWork;
    @BindView(R.id.layout_stop_work)
    LinearLayout mLayoutStopWork;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_status_online)
    TextView mTvStatusOnline;
    @BindView(R.id.tv_status_offline)
    TextView mTvStatusOffline;
    @BindView(R.id.iv_start_order)
    ImageView mIvStartOrder;
    @BindView(R.id.iv_stop_order)
    ImageView mIvStopOrder;

    private Context mContext;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast.
     */
    private long exitTime;
    /**
     * Timer and timerTask are created in startTimer and cancelled together in stopWork and
     * onDestroy; both null means no online counter is running.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Tab titles in page order; index 2 (messages) is the page that hides the bottom bar and the
     * tab that shows the message badge.
     */
    private List<String> mStrings = Arrays.asList("实时订单", "预约订单", "消息");
    private List<Fragment> fragments;

    /**
     * Seeded from the server's online seconds when getTripList succeeds, then incremented once a
     * second on the Timer thread and read on the main thread by mHandler.
     */
    private int online_seconds = 0;
    /**
     * 1 means on duty and 0 off duty; it is mirrored to the "sp_online_status" preference so
     * doBusiness can restore the state on the next launch.
     */
    private int driver_status = 0;


    /**
     * 初始化获取请求参数
     */
    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        // Keeps the activity for the anonymous callbacks and dialog builders below.
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        //标识车辆属性已加载
        SPUtil.put(this, "is_load_car_property", true);

        // The header back icon is reused as the entry to PersonActivity, which is handled in
        // onClick under iv_header_back.
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mIvHeaderBack.setImageResource(R.drawable.ic_main_user);
        mTvHeaderTitle.setText("到了么");

        // Must run before the adapter is built, because fragments is null until initData fills it.
        initData();
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, mStrings);
        // A limit of 3 with only three pages keeps every page alive, so no fragment is destroyed
        // when the user switches tabs.
        mVpMain.setOffscreenPageLimit(3);//不回收fragment
        mVpMain.setAdapter(pagerAdapter);
        mSlidingTabs.setViewPager(mVpMain);
        // Tab strip and pager are both set to page 2 so they start on the messages page and agree.
        mSlidingTabs.setCurrentTab(2);
        mVpMain.setCurrentItem(2);
        // Each tab gets one third of the window width, converted with px2dip before being passed
        // to the tab layout.
        mSlidingTabs.setTabWidth(Utils.px2dip(this, Utils.getWindowWidth(this) / 3));

        // Loops over mStrings so every tab's badge view gets the same colour, whatever the tab
        // count.
        for (int i = 0; i < mStrings.size(); i++) {
            mSlidingTabs.getMsgView(i).setBackgroundColor(Color.parseColor("#C42128"));
        }
    }

    /**
     * 初始化Viewpager需要的数据
     */
    private void initData() {
        fragments = new ArrayList<>();
        RealTimeOrderFragment mRealTimeOrderFragment = new RealTimeOrderFragment();
        fragments.add(mRealTimeOrderFragment);
        BookOrderFragment mBookOrderFragment = new BookOrderFragment();
        fragments.add(mBookOrderFragment);
        MsgFragment mMsgFragment = new MsgFragment();
        fragments.add(mMsgFragment);
    }

    @OnPageChange(value = R.id.vp_main, callback = OnPageChange.Callback.PAGE_SELECTED)
    void onPageSelected(int position) {
        // The start/stop work bar is hidden on the messages page and shown on the two order pages.
        if (position == 2) {
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理业务
     */
    @Override
    protected void doBusiness(Context mContext) {

        // Runs an update check on every start of this screen.
        CheckUpdateUtil checkUpdateUtil = new CheckUpdateUtil(mContext);
        checkUpdateUtil.checkUpdate(false);

        // Restores the saved duty state, defaulting to 0 when nothing was saved, so a first launch
        // goes to stopWork and shows the off-duty controls. A saved 1 only becomes online again
        // after getTripList succeeds.
        driver_status = (int) SPUtil.get(this, "sp_online_status", 0);
        if (driver_status == 1) {
            requestLocationPermissions();
        } else {
            stopWork();
        }

        // Runs regardless of duty state; the storage permissions are also part of the location
        // request, so both requests can ask for them.
        requestReadAndWritePermissions();
    }


    /**
     * 动态申请读写文件的权限
     */
    private void requestReadAndWritePermissions() {
        try {
            // Below Android M, permissions are granted at install, so nothing is requested and no
            // dialog appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        try {
                            // RxPermissions emits a single Boolean for the whole set, which is
                            // true only when every listed permission is granted.
                            if (!granted) {
                                showTipsDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限申请提示框
     */
    private void showTipsDialog() {
        try {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's own system details page, selected by the "package:"
                            // URI, so the user can grant permissions there.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(intent);
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit. With exitTime 0, a press at 10000 ms shows the toast and stores
        // 10000; a press at 11500 ms is 1500 ms later, not over 2000, so the activity finishes; a
        // press at 12500 ms would show the toast again. True is returned in both cases so the
        // default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(MainActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Passing 0 for both animations removes the closing transition.
                overridePendingTransition(0, 0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Start work must pass the permission check and the server request before the driver is
     * online, while stop work goes offline locally at once.
     */
    @OnClick({R.id.layout_start_work, R.id.layout_stop_work, R.id.iv_header_option, R.id.iv_header_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_start_work:
                requestLocationPermissions();
                break;

            case R.id.layout_stop_work:
                stopWork();
                break;

            case R.id.iv_header_back:
                startActivity(PersonActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermissions() {
        // On Android M and later, every listed permission must be granted before LocationService
        // starts and getTripList is called; below M both happen directly. The location service is
        // started before the server has accepted the driver as online.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RxPermissions.getInstance(mContext).request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                try {
                                    if (granted) {
//开启定位服务
                                        startService(new Intent(mContext, LocationService.class));
//开始干活
                                        getTripList();
                                    } else {
                                        showTipsDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
            } else {
                startService(new Intent(mContext, LocationService.class));
//开始干活
                getTripList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the task and timer only when they are null, so repeated calls never stack counters.
     * The first tick comes after 100 ms and the next ones every 1000 ms. The task runs on the
     * Timer's own thread, so it only increments and posts to mHandler, which changes the view on
     * the main thread. "main_start_order" is posted on every call.
     */
    private void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    online_seconds++;
                    mHandler.sendEmptyMessage(0);
                }
            };
        }

        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 100, 1000);
        }

        EventBus.getDefault().post("main_start_order");
    }

    /**
     * Switches to off duty without a server call: cancels the counter, stores 0, and stops
     * LocationService and RefreshOrderService. online_seconds is left as it is; the next
     * successful getTripList overwrites it.
     */
    private void stopWork() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        driver_status = 0;
        mTvOnlineStatus.setText("已下线");
        SPUtil.put(this, "sp_online_status", driver_status);
        mTvStatusOnline.setTextColor(Color.parseColor("#FFFFFF"));
        mTvStatusOffline.setTextColor(Color.parseColor("#97191C"));
        mIvStartOrder.setImageResource(R.drawable.ic_start_order);
        mIvStopOrder.setImageResource(R.drawable.ic_stop_order_gray);
        // The enabled flags make the two buttons alternate, so while offline only start work can
        // be tapped, and getTripList reverses this.
        mLayoutStartWork.setEnabled(true);
        mLayoutStopWork.setEnabled(false);

//关闭定位服务
        stopService(new Intent(mContext, LocationService.class));
//关闭刷新订单服务
        Intent intent = new Intent(mContext, RefreshOrderService.class);
        stopService(intent);

        EventBus.getDefault().post("main_stop_order");
    }

    /**
     * The message content is ignored; each message just redraws the online time from
     * online_seconds, formatted by Utils.secToTime, above a second line that reads "在线".
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A tick can still arrive after the views have been unbound, so the null check stops
            // it from touching a cleared field.
            if (mTvOnlineStatus != null) {
                mTvOnlineStatus.setText(String.format("%s\n在线 ", Utils.secToTime(online_seconds)));
            }

        }
    };

    @Subscriber
    private void showUnReadMsg(MsgCountEvent event) {
        // A count above zero shows that number on the messages tab; zero or less hides the badge.
        if (event.getMsg_count() > 0) {
            mSlidingTabs.showMsg(2, event.getMsg_count());
        } else {
            mSlidingTabs.hideMsg(2);
        }
    }

    @Subscriber
    private void showUnReadMsg(OrderCountEvent event) {
        // The real-time count drives tab 0 and the booked count drives tab 1, each shown or hidden
        // on its own.
        if (event.getReal_count() > 0) {
            mSlidingTabs.showMsg(0, event.getReal_count());
        } else {
            mSlidingTabs.hideMsg(0);
        }

        if (event.getBook_count() > 0) {
            mSlidingTabs.showMsg(1, event.getBook_count());
        } else {
            mSlidingTabs.hideMsg(1);
        }
    }

    /**
     * 发送开工请求
     */
    private void getTripList() {
        // The last known coordinates are stored as strings; when none are saved, "0.00" parses to
        // 0.0. Longitude comes before latitude in the request.
        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.00");
        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.00");

        // The request runs on the io thread and the result is delivered on the main thread because
        // onSuc changes views. On onFail or a thrown error nothing changes state, so the driver
        // keeps the previous controls.
        RetrofitHelper.jsonApi().getTripList(DApp.getSavedUserId(), DApp.getUserToken(), Double.valueOf(lon), Double.valueOf(lat))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<RealOrdersBean>() {
                    @Override
                    protected void onSuc(String msg, RealOrdersBean content) {
                        // The server's count replaces any local value, so the displayed online
                        // time continues from what the server reports.
                        online_seconds = content.getOnline_seconds();
                        driver_status = 1;
                        SPUtil.put(mContext, "sp_online_status", driver_status);
                        mTvStatusOnline.setTextColor(Color.parseColor("#97191C"));
                        mTvStatusOffline.setTextColor(Color.parseColor("#FFFFFF"));
                        mIvStartOrder.setImageResource(R.drawable.ic_start_order_gray);
                        mIvStopOrder.setImageResource(R.drawable.ic_stop_order);
                        mLayoutStartWork.setEnabled(false);
                        mLayoutStopWork.setEnabled(true);
                        startTimer();

//开启刷新订单服务
                        Bundle bundle = new Bundle();
                        // The server interval is in seconds and the service gets milliseconds; for
                        // example, 10 becomes 10000 under "intervals".
                        bundle.putInt("intervals", content.getIntervals() * 1000);
                        Intent intent = new Intent(mContext, RefreshOrderService.class);
                        intent.putExtras(bundle);
                        startService(intent);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the counter is stopped here; the location and refresh services keep running until
        // stopWork stops them.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 用户取消订单后切换列表
     */
    @Subscriber
    private void userCancelOrder(String tag) {
        // These three tags switch pages; any other string is ignored.
        if (tag.equals("push_real_time_list")) {
            // Page indexes follow mStrings: 0 is real-time, 1 is booked and 2 is messages. Strings
            // such as "main_start_order" and "main_stop_order" match no branch.
            if (mVpMain != null) {
                mVpMain.setCurrentItem(0);
            }
        } else if (tag.equals("push_book_time_list")) {
            if (mVpMain != null) {
                mVpMain.setCurrentItem(1);
            }
        } else if (tag.equals("push_msg_list")) {
            if (mVpMain != null) {
                mVpMain.setCurrentItem(2);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so coming back from settings with GPS still off shows the
        // dialog again. Because the dialog cannot be cancelled, the user has to choose between
        // closing the screen with finish(false) and opening the location settings.
        if (!Utils.isGpsOpen(this)) {
            new AlertDialog.Builder(mContext).setTitle("提示信息")
                    .setMessage("您需要在系统设置中打开GPS定位才能接单")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(false);
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(i);
                }
            }).show();
        }
    }
}
