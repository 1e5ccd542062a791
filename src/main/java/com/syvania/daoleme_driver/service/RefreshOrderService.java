/*
 * Polls the server's trip list on a repeating timer and opens screens for new work. For each
 * response it opens a grab screen for the first real-time trip and the first reservation trip
 * whose ids are not yet recorded, and an auto-accept screen for a dispatched trip. The first start
 * command builds one TimerTask and one Timer. Later start commands reuse them, so a different
 * interval takes effect only after the service is destroyed and created again. Each tick reads the
 * last stored coordinates, sends the request on an IO thread and handles the reply on the main
 * thread. Every successful reply also posts the waiting counts as an OrderCountEvent.
 */
package com.syvania.daoleme_driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.module.main.AutoAcceptOrderActivity;
import com.syvania.daoleme_driver.module.main.GrabOrderActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.OrderCountEvent;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RefreshOrderService extends Service {
    /**
     * Ids of trips that already opened a grab screen. The list is static, so it outlives this
     * service instance, and it is shared by both the real-time and reservation checks. Nothing
     * here removes entries, so a recorded id is skipped for the rest of the process.
     */
    public static List<String> showedTripIds = new ArrayList<>();
    private TimerTask timerTask = null;
    private Timer timer = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Default poll period in milliseconds, kept when the intent is null (a sticky restart), has
        // no extras or no "intervals" value.
        int intervals = 15000;
        if (intent != null) {
            try {
                // If the intent carries no extras, getExtras() returns null and the call throws.
                // The catch below then keeps the 15000 default.
                intervals = intent.getExtras().getInt("intervals", 15000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These null checks let a repeated start command leave the running schedule untouched.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    getOrderList();
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            // A delay of 0 runs the first poll at once, then every intervals ms. The task runs on
            // the Timer's own background thread, not the main thread.
            timer.schedule(timerTask, 0, intervals);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void getOrderList() {
        // Coordinates are stored as strings and parsed below, with "0.00" used when nothing has
        // been saved yet.
        String lat = (String) SPUtil.get(getApplicationContext(), Constant.SP_LATEST_LATITUDE, "0.00");
        String lon = (String) SPUtil.get(getApplicationContext(), Constant.SP_LATEST_LONGITUDE, "0.00");
        // Longitude is passed before latitude.
        RetrofitHelper.jsonApi().getTripList(DApp.getSavedUserId(), DApp.getUserToken(), Double.valueOf(lon), Double.valueOf(lat))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAction<RealOrdersBean>() {
            @Override
            protected void onSuc(String msg, RealOrdersBean content) {
                //实时订单
                if (content.getTrip_real_list_waited() != null && content.getTrip_real_list_waited().size() > 0) {
                    // This value is overwritten by the loop. The loop breaks at the first id not
                    // yet recorded and records it before launching, so the next tick skips it. For
                    // example, with [A, B] where A is recorded, B is added and opened; on the next
                    // tick both are recorded and nothing opens.
                    String trip_id = content.getTrip_real_list_waited().get(0).getTrip_id();
                    boolean isFlag = false;
                    for (int i = 0; i < content.getTrip_real_list_waited().size(); i++) {
                        trip_id = content.getTrip_real_list_waited().get(i).getTrip_id();
                        if (isContainId(trip_id)) {
                            isFlag = false;
                        } else {
                            isFlag = true;
                            showedTripIds.add(trip_id);
                            break;
                        }
                    }
                    // True only when the loop broke on an unrecorded id. If every id was recorded,
                    // the last iteration left it false.
                    if (isFlag) {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a non-activity context.
                        Intent intent = new Intent(getApplicationContext(), GrabOrderActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        bundle.putInt("trip_type", Constant.TRIP_TYPE_REAL_TIME);
                        bundle.putBoolean("isGrab", true);
                        intent.putExtras(bundle);
                        getApplication().startActivity(intent);
                    }
                }
                //预约订单
                if (content.getTrip_reservation_list_waited() != null && content.getTrip_reservation_list_waited().size() > 0) {
                    String trip_id = content.getTrip_reservation_list_waited().get(0).getTrip_id();
                    boolean isFlag = false;
                    for (int i = 0; i < content.getTrip_reservation_list_waited().size(); i++) {
                        trip_id = content.getTrip_reservation_list_waited().get(i).getTrip_id();
                        if (isContainId(trip_id)) {
                            isFlag = false;
                        } else {
                            isFlag = true;
                            showedTripIds.add(trip_id);
                            break;
                        }
                    }
                    if (isFlag) {
                        Intent intent = new Intent(getApplicationContext(), GrabOrderActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        bundle.putInt("trip_type", Constant.TRIP_TYPE_RESERVATION);
                        bundle.putBoolean("isGrab", true);
                        intent.putExtras(bundle);
                        getApplication().startActivity(intent);
                    }
                }

                //自动派单
                if (content.getSend_trip() != null) {
                    // Dispatched trips are not recorded, so this screen opens again on every tick
                    // while the server keeps returning the trip.
                    Intent intent = new Intent(getApplicationContext(), AutoAcceptOrderActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    String trip_id = content.getSend_trip().getTrip_id();
                    // An empty id or a value of 0 or less opens nothing. For example, "0" and ""
                    // are skipped, while "42" opens the screen and then posts "close_grab".
                    if (!TextUtils.isEmpty(trip_id) && Integer.valueOf(trip_id) > 0) {
                        bundle.putString("trip_id", content.getSend_trip().getTrip_id());
                        intent.putExtras(bundle);
                        getApplication().startActivity(intent);
                        EventBus.getDefault().post("close_grab");
                    }
                }

                //传送订单数量事件
                EventBus.getDefault().post(new OrderCountEvent(content.getTrip_real_list_waited_num(),
                        content.getTrip_reservation_list_waited_num()));
            }

            // A failure reply is ignored; the next tick simply asks again.
            @Override
            protected void onFail(String msg) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // LUtil.d has an empty body, so this error is effectively discarded.
                LUtil.d("------refreshOrderService" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Cancelling the timer stops all further ticks. A request already in flight still
            // delivers its reply to the callbacks above.
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is used only through start commands.
        return null;
    }

    private boolean isContainId(String trip_id) {
        // The list is public, static and non-final, so it may have been set to null from outside.
        // It is recreated here before the equals-based lookup.
        if (showedTripIds == null) {
            showedTripIds = new ArrayList<>();
        }
        return showedTripIds.contains(trip_id);
    }
}
