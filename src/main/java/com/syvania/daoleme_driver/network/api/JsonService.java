/*
 * Declares the driver app's HTTP endpoints as a Retrofit interface, where each method maps to one
 * relative path and its annotations choose the request shape. GET calls carry @Query values in the
 * URL, @FormUrlEncoded POST calls put @Field values in the body, and uploadHeadPic sends a
 * @Multipart POST built from a part map. Each method returns an RxJava Observable, so Retrofit
 * needs an Rx call adapter and a converter for these beans, and a request goes out only on
 * subscription. Most responses are wrapped in BaseModel<T>, but getCheckUpDriver and uploadHeadPic
 * decode their bean directly.
 */
package com.syvania.daoleme_driver.network.api;

import com.syvania.daoleme_driver.base.BaseModel;
import com.syvania.daoleme_driver.entity.CancelOrderDutyBean;
import com.syvania.daoleme_driver.entity.CaptchaBean;
import com.syvania.daoleme_driver.entity.CarModelBean;
import com.syvania.daoleme_driver.entity.CarSeriesBean;
import com.syvania.daoleme_driver.entity.CheckUpBean;
import com.syvania.daoleme_driver.entity.DriverClassBean;
import com.syvania.daoleme_driver.entity.ForgetPwdBean;
import com.syvania.daoleme_driver.entity.GrabOrderBean;
import com.syvania.daoleme_driver.entity.InviteAwardBean;
import com.syvania.daoleme_driver.entity.MoneyAccountBean;
import com.syvania.daoleme_driver.entity.MoneyDetailBean;
import com.syvania.daoleme_driver.entity.MsgBean;
import com.syvania.daoleme_driver.entity.MsgDetailBean;
import com.syvania.daoleme_driver.entity.MyInviteBean;
import com.syvania.daoleme_driver.entity.OrderBean;
import com.syvania.daoleme_driver.entity.OrderDetailBean;
import com.syvania.daoleme_driver.entity.PersonInfoBean;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.entity.RechargeBean;
import com.syvania.daoleme_driver.entity.RegisterAgainBean;
import com.syvania.daoleme_driver.entity.RegisterUserBean;
import com.syvania.daoleme_driver.entity.StartTripBean;
import com.syvania.daoleme_driver.entity.UploadImgBean;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.entity.WithDrawDetailBean;
import com.syvania.daoleme_driver.entity.WithdrawListBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface JsonService {

    /**
     * 获取验证码
     *
     * @param phone 手机号
     * @param type  验证码类型:login_register登录注册，forget_password忘记密码
     */
    @GET("captcha-phone")
    Observable<BaseModel<CaptchaBean>> getCaptchaPhone(@Query("phone") String phone,
                                                       @Query("type") String type);

    /**
     * 获取品牌型号列表
     */
    @GET("app-api/car-brand")
    Observable<BaseModel<CarModelBean>> getCarBrand();

    /**
     * 获取品牌下的车系列表
     *
     * @param brand 品牌
     */
    @GET("app-api/car-series")
    Observable<BaseModel<CarSeriesBean>> getCarSeries(@Query("brand") String brand);

    /**
     * 检查司机端版本更新
     *
     * @param v 当前版本号
     */
    @GET("checkup-driver")
    Observable<CheckUpBean> getCheckUpDriver(@Query("v") int v);

    /**
     * 获取司机端注册状态
     *
     * @param require_car_type 司机行驶需要的车类型: 必填，1普通出租车，2网约车，3专车，4商务专车
     */
    @GET("app-api/driver-info")
    Observable<BaseModel<RegisterAgainBean>> getDriverInfo(@Query("user_id") String user_id,
                                                           @Query("user_token") String user_token,
                                                           @Query("require_car_type") int require_car_type);

    /**
     * 获取消息详情
     *
     * @param msg_id 消息 ID
     */
    @GET("app-api/message-detail")
    Observable<BaseModel<MsgDetailBean>> getMessageDetail(@Query("user_id") String user_id,
                                                          @Query("user_token") String user_token,
                                                          @Query("msg_id") String msg_id);

    /**
     * 获取司机课堂
     */
    @GET("app-api/message-driver-course")
    Observable<BaseModel<DriverClassBean>> getMessageDriverCourse(@Query("user_id") String user_id,
                                                                  @Query("user_token") String user_token);

    /**
     * 获取消息列表
     */
    @GET("app-api/message-list")
    Observable<BaseModel<MsgBean>> getMessageList(@Query("user_id") String user_id,
                                                  @Query("user_token") String user_token);

    /**
     * 流水详情
     *
     * @param user_journal_id 整数: 流水ID
     */
    @GET("app-api/my-balance-detail")
    Observable<BaseModel<MoneyDetailBean>> getMyBalanceDetail(@Query("user_id") String user_id,
                                                              @Query("user_token") String user_token,
                                                              @Query("user_journal_id") String user_journal_id);


    /**
     * 获取费用明细
     */
    @GET("app-api/my-balance-journal")
    Observable<BaseModel<MoneyAccountBean>> getMyBalanceJournal(@Query("user_id") String user_id,
                                                                @Query("user_token") String user_token);

    /**
     * 个人中心
     * 获取其他个人信息，订单, 余额等
     */
    @GET("app-api/my-center")
    Observable<BaseModel<PersonInfoBean>> getMyCenter(@Query("user_id") String user_id,
                                                      @Query("user_token") String user_token);

    /**
     * 获取个人邀请
     */
    @GET("app-api/my-invite")
    Observable<BaseModel<MyInviteBean>> getMyInvite(@Query("user_id") String user_id,
                                                    @Query("user_token") String user_token);

    /**
     * 获取奖励
     */
    @GET("app-api/my-invite-reward")
    Observable<BaseModel<InviteAwardBean>> getMyInviteReword(@Query("user_id") String user_id,
                                                             @Query("user_token") String user_token);

    /**
     * 获取历史订单列表
     */
    @GET("app-api/my-trip")
    Observable<BaseModel<OrderBean>> getMyTrip(@Query("user_id") String user_id,
                                               @Query("user_token") String user_token);

    /**
     * 订单详情
     *
     * @param trip_id 乘客发布的订单 ID
     */
    @GET("app-api/trip-detail")
    Observable<BaseModel<OrderDetailBean>> getTripDetail(@Query("user_id") String user_id,
                                                         @Query("user_token") String user_token,
                                                         @Query("trip_id") String trip_id);

    /**
     * 获取乘客发布的实时订单列表
     *
     * @param longitude 经度-180 ～ 180
     * @param latitude  纬度-90～90
     */
    @GET("app-api/trip-list")
    Observable<BaseModel<RealOrdersBean>> getTripList(@Query("user_id") String user_id,
                                                      @Query("user_token") String user_token,
                                                      @Query("longitude") double longitude,
                                                      @Query("latitude") double latitude);

    /**
     * 获取提现详情
     */
    @GET("app-api/withdraw-detail")
    Observable<BaseModel<WithDrawDetailBean>> getWithDrawDetail(@Query("user_id") String user_id,
                                                                @Query("user_token") String user_token,
                                                                @Query("job_id") String job_id);

    /**
     * 获取提现列表
     */
    @GET("app-api/withdraw-list")
    Observable<BaseModel<WithdrawListBean>> getWithdrawList(@Query("user_id") String user_id,
                                                            @Query("user_token") String user_token);

    /**
     * 司机端认证
     *
     * @param require_car_type    必填,int，1普通出租车，2网约车，3专车，4商务专车
     * @param name                必填,string,面包车司机为面包车企业名称
     * @param citizen_id_number   必填,string,面包车司机为面包车车主身份证号
     * @param car_number          必填,string,司机行驶的车牌号
     * @param brand               必填,int,品牌id
     * @param series              必填,int,系列id
     * @param color               必填,string,汽车颜色,暂不需要品牌型号的城市可填暂无
     * @param driver_license      必填,string,面包车司机为面包车司机驾驶证/d_a_08,货车司机则为货运营运证,快巴司机则为快巴营运证/d_a_04
     * @param run_license         必填,string,面包车司机为面包车行驶证正面/d_a_05,货车司机则为机动车行驶证正面/d_a_05,快巴司机则为机动车行驶证正面/d_a_05
     * @param car_photo           必填,string,面包车司机为面包车车辆照片/d_a_06，货车司机则为货车车辆照片/d_a_06,快巴司机则为车辆照片/d_a_06
     * @param card_photo          必填,string,身份证正面照示例图1,快巴司机则为身份证正面照/d_a_01
     * @param card_negative_photo 必填,string,身份证反面照示例图2,快巴司机则为身份证反面照/d_a_02
     * @param card_hand           必填,string,手持身份证照示例图3,快巴司机则为手持身份证照/d_a_03
     * @param car_insurance       非必填,string,面包车司机为面包车司机保险单/d_a_07,货车司机则为交强险保险单/d_a_07 ,快巴司机则为交强险保险单/d_a_07
     * @param business_insurance  非必填,string,面包车司机为商业性营运保险单/d_a_09，货车司机则为商业性营运保险单/d_a_09，快巴司机则为商业性营运保险单/d_a_09
     */
    @FormUrlEncoded
    @POST("app-api/driver-apply")
    Observable<BaseModel<String>> postDriverApply(@Field("user_id") String user_id,
                                                  @Field("user_token") String user_token,
                                                  @Field("require_car_type") int require_car_type,
                                                  @Field("name") String name,
                                                  @Field("citizen_id_number") String citizen_id_number,
                                                  @Field("car_number") String car_number,
                                                  @Field("brand") String brand,
                                                  @Field("series") String series,
                                                  @Field("color") String color,
                                                  @Field("driver_license") String driver_license,
                                                  @Field("run_license") String run_license,
                                                  @Field("card_photo") String card_photo,
                                                  @Field("card_negative_photo") String card_negative_photo,
                                                  @Field("card_hand") String card_hand,
                                                  @Field("car_insurance") String car_insurance,
                                                  @Field("business_insurance") String business_insurance,
                                                  @Field("car_photo") String car_photo,
                                                  @Field("company_name") String company_name,
                                                  @Field("taxi_service_card") String taxi_service_card,
                                                  @Field("operating_license") String operating_license);

    /**
     * 修改头像
     */
    @FormUrlEncoded
    @POST("app-api/driver-avatar")
    Observable<BaseModel<String>> postDriverAvatar(@Field("user_id") String user_id,
                                                   @Field("user_token") String user_token,
                                                   @Field("driver_avatar") String driver_avatar);

    /**
     * 忘记密码
     *
     * @param phone    必填,string,手机号
     * @param password 必填,string,密码
     * @param captcha  必填,string,验证码
     */
    @FormUrlEncoded
    @POST("app-api/forget-password")
    Observable<BaseModel<ForgetPwdBean>> postForgetPassword(@Field("phone") String phone,
                                                            @Field("password") String password,
                                                            @Field("captcha") String captcha);

    /**
     * 登录
     *
     * @param phone       必填,string,手机号
     * @param password    必填,string,密码
     * @param token       必填,string,推送标识
     * @param type        必填,int,登录类型，1乘客，2司机
     * @param app_version 必填,int,app版本号
     * @param phone_info  必填,string,手机信息
     */
    @FormUrlEncoded
    @POST("app-api/login")
    Observable<BaseModel<UserLoginInfoBean>> postLogin(@Field("phone") String phone,
                                                       @Field("password") String password,
                                                       @Field("token") String token,
                                                       @Field("type") int type,
                                                       @Field("app_version") int app_version,
                                                       @Field("phone_info") String phone_info);


    /**
     * 免密登录
     *
     * @param user_id    必填,string,用户id
     * @param user_token 必填,string
     * @param token      必填,string
     * @param type       选填,int,1=>android , 2(ios)
     */
    @FormUrlEncoded
    @POST("app-api/login-auto")
    Observable<BaseModel<UserLoginInfoBean>> postLoginAuto(@Field("user_id") String user_id,
                                                           @Field("user_token") String user_token,
                                                           @Field("token") String token,
                                                           @Field("type") int type);

    /**
     * 重设密码
     *
     * @param user_id      必填,string,用户id
     * @param user_token   必填,string,保证登录安全
     * @param old_password 必填,string,验证旧密码正确与否（加密后的密码）
     * @param new_password 必填,string,修改后的密码（加密后的密码）
     */
    @FormUrlEncoded
    @POST("app-api/password-set")
    Observable<BaseModel<String>> postPasswordSet(@Field("user_id") String user_id,
                                                  @Field("user_token") String user_token,
                                                  @Field("old_password") String old_password,
                                                  @Field("new_password") String new_password);

    /**
     * 充值
     *
     * @param user_id  必填,string,用户id
     * @param user_token  必填,string,保证登录安全
     * @param money   必填,decimal,金额（元）
     * @param pay_way 必填,int,付款方式: 1=>wechat , 2=>ali
     */
    @FormUrlEncoded
    @POST("app-api/recharge-add")
    Observable<BaseModel<RechargeBean>> postRechargeAdd(@Field("user_id") String user_id,
                                                        @Field("user_token") String user_token,
                                                        @Field("money") String money,
                                                        @Field("pay_way") int pay_way);

    /**
     * 注册
     *
     * @param phone    必填,string,手机号
     * @param password 必填,string,密码
     * @param captcha  必填,string,验证码
     */
    @FormUrlEncoded
    @POST("app-api/register")
    Observable<BaseModel<RegisterUserBean>> postRegister(@Field("phone") String phone,
                                                         @Field("password") String password,
                                                         @Field("captcha") String captcha);

    /**
     * 司机 位置经纬度上报
     *
     * @param longitude  必填, 经度 -180 ～ 180
     * @param latitude   必填, 纬度 -90 ～ 90
     */
    @FormUrlEncoded
    @POST("app-api/report-position")
    Observable<BaseModel<String>> postReportPosition(@Field("user_id") String user_id,
                                                     @Field("user_token") String user_token,
                                                     @Field("longitude") String longitude,
                                                     @Field("latitude") String latitude);

    /**
     * 接单
     *
     * @param trip_id   必填,订单id
     * @param longitude 必填, 经度-180 ～ 180
     * @param latitude  必填, 纬度-90～90
     */
    @FormUrlEncoded
    @POST("app-api/trip-accepted")
    Observable<BaseModel<GrabOrderBean>> postTripAccepted(@Field("user_id") String user_id,
                                                          @Field("user_token") String user_token,
                                                          @Field("trip_id") String trip_id,
                                                          @Field("longitude") String longitude,
                                                          @Field("latitude") String latitude);

    /**
     * 提交取消订单
     *
     * @param trip_id    必填, 订单 ID
     */
    @FormUrlEncoded
    @POST("app-api/trip-cancel")
    Observable<BaseModel<String>> postTripCancel(@Field("user_id") String user_id,
                                                 @Field("user_token") String user_token,
                                                 @Field("trip_id") String trip_id);

    /**
     * 取消订单责任归属
     * @param trip_id 必填, 订单 ID
     */
    @FormUrlEncoded
    @POST("app-api/trip-cancel-duty")
    Observable<BaseModel<CancelOrderDutyBean>> postTripCancelDuty(@Field("user_id") String user_id,
                                                                  @Field("user_token") String user_token,
                                                                  @Field("trip_id") String trip_id);

    /**
     * 更新行程进度
     * @param trip_id 必填, 订单 ID
     * @param status 必填,int,司机过程状态
     */
    @FormUrlEncoded
    @POST("app-api/trip-process")
    Observable<BaseModel<StartTripBean>> postTripProcess(@Field("user_id") String user_id,
                                                         @Field("user_token") String user_token,
                                                         @Field("trip_id") String trip_id,
                                                         @Field("status") int status);

    /**
     * 司机提交提现
     * @param money 必填,提现金额
     * @param pay_type 必填,int,提现类型
     */
    @FormUrlEncoded
    @POST("app-api/withdraw")
    Observable<BaseModel<String>> postWithdraw(@Field("user_id") String user_id,
                                               @Field("user_token") String user_token,
                                               @Field("money") String money,
                                               @Field("pay_type") int pay_type);

    /**
     * 图片上传
     * @param params key:name=file list:fileName,RequestBody
     */
    @Multipart
    @POST("img-upload")
    Observable<UploadImgBean> uploadHeadPic(@PartMap Map<String, RequestBody> params);
}
