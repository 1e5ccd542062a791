/*
 * Handles taps on the notifications that PushIntentService builds, whose PendingIntent carries the
 * string extras "type" and "msg_id". The type selects the action. Type "1" opens the message
 * detail screen when a msg_id is present, and otherwise posts "push_msg_list" on the default
 * EventBus. Types "2" and "3" post a list-refresh tag when msg_id is "1" or "2". Types "4" and "5"
 * open the review and withdrawal screens. Any exception is caught and printed, so a bad broadcast
 * is dropped quietly.
 */
package com.syvania.daoleme_driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvania.daoleme_driver.module.common.VerifyActivity;
import com.syvania.daoleme_driver.module.main.MsgDetailActivity;
import com.syvania.daoleme_driver.module.user.WithdrawalListActivity;

import org.simple.eventbus.EventBus;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // getExtras() returns null for an intent without extras; the exception lands in the catch
        // below, and nothing opens.
        try {

            /*
              1:消息界面
              2:及时订单列表
              3:预约单列表
              4:审核
              5:提现
              6:抢单界面
             */
            String type = intent.getExtras().getString("type", "");
            // Both lookups default to an empty string, so a missing key reaches the string switch
            // as "" and falls to default instead of switching on null.
            String msg_id = intent.getExtras().getString("msg_id", "");

            // mBundle is filled only in case "1"; cases "4" and "5" attach it empty.
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            switch (type) {
                case "1":

                    if (!TextUtils.isEmpty(msg_id)) {

                        /*
                        跳转到消息详情页面
                         */
                        mBundle.putString("msg_id", msg_id);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context here is the
                        // receiver's, not an Activity.
                        mIntent.setClass(context, MsgDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtras(mBundle);
                        context.startActivity(mIntent);

                    } else {

                        /*
                        跳转到消息列表界面
                         */
                        EventBus.getDefault().post("push_msg_list");

                    }

                    break;
                case "2":
                    // msg_id "1" and "2" post the same tag; any other value, including empty,
                    // posts nothing.
                    if (!TextUtils.isEmpty(msg_id) && msg_id.equals("1")) {
                        EventBus.getDefault().post("push_real_time_list");
                    } else if (!TextUtils.isEmpty(msg_id) && msg_id.equals("2")) {
                        //及时单接单后其他人关闭抢单弹窗
                        EventBus.getDefault().post("push_real_time_list");
                    }
                    break;
                case "3":
                    if (!TextUtils.isEmpty(msg_id) && msg_id.equals("1")) {
                        EventBus.getDefault().post("push_book_time_list");
                    } else if (!TextUtils.isEmpty(msg_id) && msg_id.equals("2")) {
                        //预约单接单后其他人关闭抢单弹窗
                        EventBus.getDefault().post("push_book_time_list");
                    }
                    break;
                // The review screen gets no extras, whatever msg_id holds.
                case "4":
                    /*
                        跳转到审核界面
                     */
                    mIntent.setClass(context, VerifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                    break;
                case "5":

                    /*
                        跳转到提现界面
                     */
                    mIntent.setClass(context, WithdrawalListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                    break;
                // Type "6" and unknown types are accepted and ignored.
                case "6":
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
