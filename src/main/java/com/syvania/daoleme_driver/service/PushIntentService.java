/*
 * Handles Umeng pushes by turning each message into a system notification and, for order pushes,
 * into screens. The JSON "body" becomes a UMessage whose extra "i" holds "type,msg_id". Types "2"
 * and "3" (order pushes) are shown only while the stored online status is 1. Messages without "i"
 * are shown only when their display type is "notification". showNotification clears earlier
 * notifications, picks a sound and adds a tap intent for NotificationClickReceiver. For a new
 * order (msg_id "1") it fetches the waiting trips and opens a grab screen for the first one not
 * yet in the static set RefreshOrderService.showedTripIds.
 */
package com.syvania.daoleme_driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.module.main.AutoAcceptOrderActivity;
import com.syvania.daoleme_driver.module.main.GrabOrderActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.NotificationClickReceiver;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PushIntentService extends UmengMessageService {
    /**
     * Set at the start of onMessage; getClickPendingIntent builds its intent from it, so it must
     * not run before a message has arrived.
     */
    private Context mContext;
    /**
     * Overwritten by every message carrying "i"; showNotification and getClickPendingIntent use
     * their own msg_id parameters instead.
     */
    private String msg_id;
    @Nullable
    private static UMessage oldMessage = null;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onMessage(Context context, Intent intent) {
        mContext = this;
        try {
            String message = intent.getStringExtra("body");
            // Malformed JSON throws here, and the catch drops the message without a notification.
            UMessage msg = new UMessage(new JSONObject(message));

            //i:1
            // A message sent without custom keys has no extra map; it goes to showSystemNotify.
            String str_intent = msg.extra == null ? null : msg.extra.get("i");
            LUtil.d(msg.toString());

            if (!TextUtils.isEmpty(str_intent)) {

                /*
                type: 1消息 2及时单 3预约单
                msg_id:
                1:发布了一个订单
                2:表示订单及时单已被接单
                3:预约单
                 */
                String[] split = str_intent.split(",");
                // "2,1" gives type "2" and msg_id "1"; "1" or "1," gives type "1" and msg_id "",
                // because split drops trailing empty parts.
                String type = split[0];
                // msg_id is the second part, or empty when the message has only a type.
                msg_id = split.length > 1 ? split[1] : "";

                // Order pushes are gated by online status; every other type is always shown.
                if (type.equals("2") || type.equals("3")) {

                    // A missing preference reads as 0, which counts as offline and suppresses the
                    // notification.
                    int driver_status = (int) SPUtil.get(context, "sp_online_status", 0);
                    if (driver_status == 1) {
                        //司机是在线的
                        showNotification(msg, type, msg_id);
                    }

                } else {
                    showNotification(msg, type, msg_id);
                }
            } else {
                showSystemNotify(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示通知栏
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(UMessage msg, String type, String msg_id) {

        try {
            // Millisecond time cut to int gives each notification its own id.
            int id = (int) System.currentTimeMillis();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            oldMessage = msg;
            // Clears every earlier notification of this app, so only the newest stays in the
            // shade.
            manager.cancelAll();
            Notification.Builder mBuilder = new Notification.Builder(this);

            // Type "2" or "3" with msg_id "1" get their own sounds; everything else plays the
            // default Umeng sound.
            int noticeId = R.raw.umeng_push_notification_default_sound;
            if (type.equals("2") && !TextUtils.isEmpty(msg_id) && msg_id.equals("1")) {
                noticeId = R.raw.real_time;
            } else if (type.equals("3") && !TextUtils.isEmpty(msg_id) && msg_id.equals("1")) {
                noticeId = R.raw.book_time;
            }

            mBuilder
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setTicker(msg.ticker)
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + noticeId))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setAutoCancel(true);

            Notification notification = mBuilder.build();

            //获取PendingIntent
            if (!TextUtils.isEmpty(type)) {
                notification.contentIntent = getClickPendingIntent(type, msg_id);
            }

            //显示通知
            manager.notify(id, notification);

            // Runs after the notification is posted: msg_id "1" fetches trips, and msg_id "2"
            // posts the tag for the matching list.
            if (type.equals("2") || type.equals("3")) {
                if (!TextUtils.isEmpty(msg_id) && msg_id.equals("1")) {
                    //刷新订单接口
                    requestOrder();
                } else if (!TextUtils.isEmpty(msg_id) && msg_id.equals("2") && type.equals("2")) {
                    //及时单接单后其他人关闭抢单弹窗
                    EventBus.getDefault().post("push_real_time_list");
                } else if (!TextUtils.isEmpty(msg_id) && msg_id.equals("2") && type.equals("3")) {
                    //预约单接单后其他人关闭抢单弹窗
                    EventBus.getDefault().post("push_book_time_list");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求订单
     */
    private void requestOrder() {

        // Values saved by LocationService; before any valid fix they default to "0.00", which
        // parses to 0.0. Longitude precedes latitude in getTripList.
        String lat = (String) SPUtil.get(getApplicationContext(), "sp_latest_latitude", "0.00");
        String lon = (String) SPUtil.get(getApplicationContext(), "sp_latest_longitude", "0.00");

        RetrofitHelper.jsonApi()
                .getTripList(DApp.getSavedUserId(), DApp.getUserToken(), Double.valueOf(lon), Double.valueOf(lat))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<RealOrdersBean>() {
                    @Override
                    protected void onSuc(String msg, RealOrdersBean content) {
                        // Finds the first waiting real-time trip not yet shown, records it in
                        // showedTripIds and opens the grab screen for it; e.g. with waiting ids
                        // [7, 9] and 7 already shown, 9 is recorded and opened.
                        if (content.getTrip_real_list_waited() != null && content.getTrip_real_list_waited().size() > 0) {

                            // The loop below always runs at least once and replaces this value.
                            String trip_id = content.getTrip_real_list_waited().get(0).getTrip_id();

                            boolean isFlag = false;
                            for (int i = 0; i < content.getTrip_real_list_waited().size(); i++) {
                                trip_id = content.getTrip_real_list_waited().get(i).getTrip_id();
                                if (!isContainId(trip_id)) {
                                    isFlag = true;
                                    RefreshOrderService.showedTripIds.add(trip_id);
                                    break;
                                } else {
                                    // The loop breaks on the first unseen id, so the flag ends
                                    // true only when such an id exists; if all are seen, nothing
                                    // opens.
                                    isFlag = false;
                                }
                            }

                            if (isFlag) {
                                Intent intent = new Intent(getApplicationContext(), GrabOrderActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putString("trip_id", trip_id);
                                bundle.putInt("trip_type", Constant.TRIP_TYPE_REAL_TIME);
                                bundle.putBoolean("isGrab", true);
                                intent.putExtras(bundle);
                                getApplication().startActivity(intent);
                            }
                        }
                        // Same search for reservation trips; when both lists hold new trips, two
                        // grab screens are started one after the other.
                        if (content.getTrip_reservation_list_waited() != null && content.getTrip_reservation_list_waited().size() > 0) {
                            String trip_id = content.getTrip_reservation_list_waited().get(0).getTrip_id();
                            boolean isFlag = false;
                            for (int i = 0; i < content.getTrip_reservation_list_waited().size(); i++) {
                                trip_id = content.getTrip_reservation_list_waited().get(i).getTrip_id();
                                if (!isContainId(trip_id)) {
                                    isFlag = true;
                                    RefreshOrderService.showedTripIds.add(trip_id);
                                    break;
                                } else {
                                    isFlag = false;
                                }
                            }
                            if (isFlag) {
                                Intent intent = new Intent(getApplicationContext(), GrabOrderActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putString("trip_id", trip_id);
                                bundle.putInt("trip_type", Constant.TRIP_TYPE_RESERVATION);
                                bundle.putBoolean("isGrab", true);
                                intent.putExtras(bundle);
                                getApplication().startActivity(intent);
                            }
                        }
                        // A send_trip whose id parses to a positive integer opens the auto-accept
                        // screen and posts "close_grab"; an empty or non-positive id opens
                        // nothing.
                        if(content.getSend_trip() != null) {
                            //存在自动发单的订单
                            Intent intent = new Intent(getApplicationContext(), AutoAcceptOrderActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String trip_id = content.getSend_trip().getTrip_id();
                            if(!TextUtils.isEmpty(trip_id) && Integer.valueOf(trip_id) > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("trip_id", content.getSend_trip().getTrip_id());
                                intent.putExtras(bundle);
                                getApplication().startActivity(intent);
                                EventBus.getDefault().post("close_grab");//关闭抢单界面
                            }
                        }
                    }

                    @Override
                    protected void onFail(String msg) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors are only logged; no screen or notification changes.
                        LUtil.d(throwable.getMessage());
                    }
                });

    }

    /**
     * 显示系统信息
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showSystemNotify(UMessage msg) {
        try {
            LUtil.d("---------系统信息:" + msg);
            // Only "notification" messages are shown, with empty type and msg_id; "custom" and
            // other display types are ignored.
            if (msg.display_type.equals("notification")) {
                showNotification(msg, "", "");
            } else if (msg.display_type.equals("custom")) {
                // 对自定义消息的处理方式，点击或者忽略
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通知点击后发送广播的PendingIntent
     *
     * @param type:类型
     * @param msg_id:子类型
     */
    @Nullable
    private PendingIntent getClickPendingIntent(String type, String msg_id) {
        // Stays null if building fails, leaving the notification without a tap action.
        PendingIntent clickPendingIntent = null;
        try {
            Intent clickIntent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("msg_id", msg_id);
            clickIntent.putExtras(bundle);
            //接受的广播
            clickIntent.setClass(mContext, NotificationClickReceiver.class);
            // A time-based request code gives each notification its own PendingIntent, so a newer
            // one does not replace the extras of an older one.
            clickPendingIntent = PendingIntent.getBroadcast(mContext,
                    (int) System.currentTimeMillis(), clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clickPendingIntent;
    }

    /**
     * 是否已弹出过
     */
    private boolean isContainId(String trip_id) {
        // Checks the same static collection that requestOrder adds to, so each trip id opens a
        // grab screen at most once.
        return RefreshOrderService.showedTripIds.contains(trip_id);
    }

}
