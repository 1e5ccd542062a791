/*
 * Shared constants for the app. The integer codes cover message read state, trip type, trip
 * status, in-trip stage and car kind. The strings serve as shared-preference keys and event-bus
 * tags.
 */
package com.syvania.daoleme_driver.utils.common;

public class Constant {
    public static final int MSG_VIEWED_NO = 0; //未读
    public static final int MSG_VIEWED_YES = 1; //已读
    /**
     * These trip-type values are what RefreshOrderService puts under "trip_type" when opening a
     * grab screen.
     */
    public static final int TRIP_TYPE_REAL_TIME = 0; //实时订单
    public static final int TRIP_TYPE_RESERVATION = 1; //预约订单
    public static final int TRIP_STATUS_PROCESSING = 0; //进行中
    public static final int TRIP_STATUS_CANCEL = 1; // 取消
    public static final int TRIP_STATUS_COMPLETE = 2; //完成
    public static final String MAIN_STOP_ORDER="main_stop_order";//停止接单
    public static final String MAIN_START_ORDER="main_start_order";//开始接单
    /**
     * SP_ keys name values already saved on the device, so changing a string leaves earlier saved
     * data unreadable under the new key.
     */
    public static final String SP_USER_IS_LOGIN="sp_user_is_login";//是否已经登录
    public static final String SP_USER_NAME="sp_user_name";//用户名
    public static final String SP_USER_PHONE="sp_user_phone"; //手机号
    public static final String SP_USER_PASSWORD="sp_user_password";//密码
    public static final String SP_USER_TOKEN="user_user_token"; //用户Token
    public static final String SP_USER_ID="sp_user_id"; //用户ID
    public static final String SP_USER_AVATAR_URL="sp_user_avatar_url"; //头像链接
    public static final String SP_DEVICE_TOKEN="sp_device_token"; //设备token
    public static final String SP_ONLINE_STATUS="sp_online_status"; //是否上线
    public static final String SP_IS_FIRST_IN="sp_is_first_in";
    public static final String LOGIN_TOKEN_EVENT="login_token_event"; //user token是否已经超时
    public static final String PUSH_MSG_LIST="push_msg_list"; //push消息列表
    public static final String PUSH_BOOK_TIME_LIST="push_book_time_list"; //预约单时间
    public static final String PUSH_REAL_TIME_LIST="push_real_time_list"; //实时单时间
    public static final String REFRESH_ORDERS="refresh_orders"; //刷新主界面
    public static final String WECHAT_PAY_SUCCESS="wechat_pay_success"; //微信支付成功
    public static final String IS_LOAD_CAR_PROPERTY="is_load_car_property"; //是否已加载车辆属性
    public static final String SP_NOTIFICATION_TIME="sp_notification_time";
    /**
     * The numeric order of the stages is pick up 1, drive to start 2, start trip 3, drive to end
     * 4. This differs from the declaration order.
     */
    public static final int STATUS_PICK_UP = 1;//接乘客
    public static final int STATUS_START_TRIP = 3;//开始行程
    public static final int STATUS_NAVI_TO_START = 2; //驶往出发点
    public static final int STATUS_NAVI_TO_END = 4; //驶往目的地
    /**
     * DialogUtil posts this tag when a listener-less dialog closes itself after 2000 ms.
     */
    public static final String DIALOG_TIME_OUT = "dialog_time_out";
    public static final String FORCE_CANCEL = "force_cancel";
    /**
     * The coordinates are saved as strings and parsed with Double.valueOf in RefreshOrderService.
     */
    public static final String SP_LATEST_LATITUDE = "sp_latest_latitude";
    public static final String SP_LATEST_LONGITUDE = "sp_latest_longitude";
    public static final int NETWORK_CAR=0;//网约车
    public static final int TAXI_CAR=1; //出租车
}
