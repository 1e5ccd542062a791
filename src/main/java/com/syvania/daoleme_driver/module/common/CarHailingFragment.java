/*
 * Collects a ride-hailing driver's registration: name, ID number, car model, colour, plate and
 * eight document photos, then submits them in one apply request. Each photo box records a slot
 * number in type, opens a capture-or-pick popup, and the photo base class returns the result to
 * getPhotoSuccess, which uploads it and stores the returned server image name for that slot
 * through setImg2View. Model and colour come back from separate pickers as EventBus events,
 * filtered by the same type value 0 that onClick puts in their extras. When started with
 * isReApply, the earlier application is fetched first, so its fields and image names count as
 * already filled.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jph.takephoto.model.TResult;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseTakePhotoFragment;
import com.syvania.daoleme_driver.entity.RegisterAgainBean;
import com.syvania.daoleme_driver.entity.UploadImgBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.CarColoEvent;
import com.syvania.daoleme_driver.receiver.CarSeriesEvent;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.KeyBoardUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.SuperTextView;
import com.syvania.daoleme_driver.widget.TakePhotoPopWin;
import com.syvania.daoleme_driver.widget.TakeProvincePopWin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarHailingFragment extends BaseTakePhotoFragment {


    @BindView(R.id.layout_register)
    ScrollView mLayoutRegister;
    @BindView(R.id.iv_upload_id_hold_card_front)
    ImageView mIvUploadIdHoldCardFront;
    @BindView(R.id.iv_upload_id_card_front)
    ImageView mIvUploadIdCardFront;
    @BindView(R.id.iv_upload_id_card_back)
    ImageView mIvUploadIdCardBack;
    @BindView(R.id.iv_upload_driving_license)
    ImageView mIvUploadDrivingLicense;
    @BindView(R.id.iv_upload_travel_license)
    ImageView mIvUploadTravelLicense;
    @BindView(R.id.iv_upload_car_policy)
    ImageView mIvUploadCarPolicy;
    @BindView(R.id.iv_upload_commercial_policy)
    ImageView mIvUploadCommercialPolicy;
    @BindView(R.id.iv_upload_person_and_car)
    ImageView mIvUploadPersonAndCar;
    @BindView(R.id.tv_read_protocol)
    TextView mTvReadProtocol;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_id_card)
    EditText mEtIdCard;
    @BindView(R.id.tv_province_abbreviation)
    SuperTextView mTvProvinceAbbreviation;
    @BindView(R.id.et_car_num)
    EditText mEtCarNum;
    @BindView(R.id.et_car_type)
    EditText mEtCarType;
    @BindView(R.id.et_car_color)
    EditText mEtCarColor;
    @BindView(R.id.tv_apply_register)
    SuperTextView mTvApplyRegister;
    @BindView(R.id.ck_protocol)
    CheckBox mCkProtocol;

    /**
     * Text fields are read from the inputs again in judgeRegister just before submitting, so until
     * then they only reflect the last prefill or picker event.
     */
    private String name;
    private String id_card;
    /**
     * Brand and series are only set by a model picker event or by the reapply prefill, and are
     * sent as given; car_type is their concatenation, shown in the car type box.
     */
    private String car_brand;
    private String car_series;
    private String car_type;
    private String car_color;
    private String car_num;
    /**
     * Each image field holds the name the server returned for an upload, not a local path;
     * judgeRegister treats an empty or null name as not yet uploaded.
     */
    private String driver_license;
    private String run_license;
    private String card_photo;
    private String card_negative_photo;
    private String card_hand;
    private String car_insurance;
    private String business_insurance;
    private String car_photo;
    /**
     * These three start empty and nothing here changes them, so the apply request always sends
     * empty strings for them.
     */
    private String company_name = "";
    private String taxi_service_card = "";
    private String operating_license = "";

    /**
     * Kept so photo callbacks can dismiss the popup that started the pick; it is replaced on every
     * image tap.
     */
    private TakePhotoPopWin takePhotoPopWin;

    /**
     * Slot number 1 to 8 set by onImgUploadClick, one for each photo box, in the order the boxes
     * are listed there; 0 until the first tap.
     */
    private int type;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_car_hailing;
    }

    @OnCheckedChanged(R.id.ck_protocol)
    public void onCheckedChanged(boolean checked) {
        mCkProtocol.setChecked(checked);
    }

    @Override
    public void finishCreateView(Bundle state) {
        //添加下划线
        mTvReadProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


    }

    @Override
    protected void doBusiness() {
        // getArguments() must be non-null here; a Bundle without the key yields false, so a
        // first-time registration skips the prefill.
        boolean isReApply=getArguments().getBoolean("isReApply");
        if (isReApply){
            getApplyedInfo();
        }
    }

    private void  getApplyedInfo(){

        // Fetches the earlier application for the car service type so a rejected driver can
        // resubmit without re-entering or re-uploading everything.
        RetrofitHelper.jsonApi().getDriverInfo(user_id,user_token,Constant.NETWORK_CAR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<RegisterAgainBean>() {
                    @Override
                    protected void onSuc(String msg, RegisterAgainBean registerAgainBean) {
                        name=registerAgainBean.getJob_info().getName();
                        id_card=registerAgainBean.getJob_info().getCitizen_id_number();
                        car_brand=registerAgainBean.getJob_info().getBrand();
                        car_series=registerAgainBean.getJob_info().getSeries();
                        // Brand and series are joined with no separator, matching what
                        // getCarSeries builds, so the box shows the same text either way.
                        car_type=car_brand+car_series;
                        car_color=registerAgainBean.getJob_info().getColor();
                        car_num=registerAgainBean.getJob_info().getCar_number();

                        mEtName.setText(name);
                        mEtIdCard.setText(id_card);
                        mEtCarType.setText(car_type);
                        mEtCarColor.setText(car_color);

                        Pattern nonChinesePattern = Pattern.compile("[^\u4e00-\u9fa5]");
                        Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");
                        Matcher nonChineseMatcher = nonChinesePattern.matcher(car_num);
                        Matcher chineseMatcher = chinesePattern.matcher(car_num);


                        mTvProvinceAbbreviation.setText(nonChineseMatcher.replaceAll(""));
                        mEtCarNum.setText(chineseMatcher.replaceAll(""));

                        // Storing the existing image names lets judgeRegister pass its photo
                        // checks without new uploads; a later upload for a slot overwrites its
                        // name.
                        driver_license=registerAgainBean.getJob_info().getDriver_license();
                        run_license=registerAgainBean.getJob_info().getRun_license();
                        card_photo=registerAgainBean.getJob_info().getCard_photo();
                        card_negative_photo=registerAgainBean.getJob_info().getCard_negative_photo();
                        card_hand=registerAgainBean.getJob_info().getCard_hand();
                        car_insurance=registerAgainBean.getJob_info().getCar_insurance();
                        business_insurance=registerAgainBean.getJob_info().getBusiness_insurance();
                        car_photo=registerAgainBean.getJob_info().getCar_photo();


                        // Each box loads its stored image by name from the image server, cropped
                        // to 200x100; if the load fails it shows the upload placeholder again, but
                        // the stored name is still kept.
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + card_hand+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadIdHoldCardFront);
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + card_photo+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadIdCardFront);
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + card_negative_photo+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadIdCardBack);
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + driver_license+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadDrivingLicense);
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + run_license+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadTravelLicense);
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + car_insurance+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadCarPolicy);
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + business_insurance+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadCommercialPolicy);
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + car_photo+"?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadPersonAndCar);

                    }

                    // A business failure leaves the form empty with no message; only a transport
                    // error shows the network error.
                    @Override
                    protected void onFail(String msg) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });

    }

    @Override
    protected void getPhotoSuccess(TResult result) {
        // The popup is closed before uploading, so it does not stay on screen while the upload
        // runs.
        if (null!=takePhotoPopWin&&takePhotoPopWin.isShowing()){
            takePhotoPopWin.dismiss();
        }
        // The compressed path exists because onImgUploadClick calls configCompress before each
        // capture or pick.
        uploadImg(result.getImage().getCompressPath());
    }

    /**
     * Uploads one picked image. On success the returned name is stored in the slot that type chose
     * when the upload started; a false isSuccess only shows a toast and leaves the slot unchanged.
     */
    private void uploadImg(String imgUrl) {
        // Copied now because type is a field and the user may tap another box before the server
        // answers.
        final int slot = type;
        File file = new File(imgUrl);
        if (file.exists()) {
            Map<String, RequestBody> map = new HashMap<>();
            map.put("user_id", toRequestBody(user_id));
            map.put("user_token", toRequestBody(user_token));
            // The key ends the quoted part name and adds a filename attribute, so the image part
            // is sent with a filename and a JPEG content type; user_id and user_token go as plain
            // text parts.
            map.put("image\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            RetrofitHelper.jsonApi().uploadHeadPic(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UploadImgBean>() {
                        @Override
                        public void call(UploadImgBean uploadImgBean) {
                            if (uploadImgBean.isSuccess()){
                                setImg2View(uploadImgBean.getName(), slot);
                            }else {
                                ToastUtil.showShort(getActivity(),"上传失败");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DApp.showNetWorkError();
                        }
                    });
        } else {
            ToastUtil.showShort(getActivity(), "权限不足或找不到该图片");
        }
    }

    /**
     * 将String字符串转化为RequestBody
     */
    private static RequestBody toRequestBody(String value) {
        // Used for the credential parts of the upload; each value is wrapped as a text/plain body.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void getPhotoCancel() {
        // Cancelling leaves the slot's stored name and picture as they were; only the popup and a
        // toast change.
        if (null!=takePhotoPopWin&&takePhotoPopWin.isShowing()){
            takePhotoPopWin.dismiss();
        }
        ToastUtil.showShort(getActivity(), "取消上传");
    }

    @Override
    protected void getPhotoFail(TResult result, String msg) {
        // msg comes from the photo library and is shown to the user as given.
        if (null!=takePhotoPopWin&&takePhotoPopWin.isShowing()){
            takePhotoPopWin.dismiss();
        }
        ToastUtil.showShort(getActivity(), msg);
    }

    @Override
    protected void destroyBusiness() {

    }


    @OnClick({R.id.et_car_type, R.id.et_car_color,R.id.tv_province_abbreviation,R.id.tv_read_protocol, R.id.tv_apply_register})
    public void onClick(View view) {
        // One intent and bundle are built per click; only the branches that use them add extras.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_car_type:
                // Type 0 tags the request so the returned CarSeriesEvent or CarColoEvent is
                // accepted by getCarSeries or getCarColor, which ignore other types.
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CarModelActivity.class);
                startActivity(intent);
                break;
            case R.id.et_car_color:
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CarColorActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_province_abbreviation:
                int window_width = Utils.getWindowWidth(getActivity());
                // The keyboard is closed first so it does not cover the popup; the popup gets the
                // province view and the window width.
                KeyBoardUtil.closeKeyboard(mEtCarNum, getActivity());
                TakeProvincePopWin takeProvincePopWin = new TakeProvincePopWin(getActivity(), mTvProvinceAbbreviation, window_width);
                takeProvincePopWin.showAtLocation(mLayoutRegister, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_read_protocol:
                bundle.putString("param_title","用户协议");
                bundle.putString("param_url","https://app.example/client/rule-driver");
                // Opens the user agreement in the app's web view with a title and page address.
                startActivity(WebViewActivity.class,bundle);
                break;
            case R.id.tv_apply_register:
                judgeRegister();
                break;

        }
    }

    /**
     * Validates in a fixed order and shows a toast for the first problem only; the request is sent
     * only when every text field, all eight image names and the agreement box pass.
     */
    private void judgeRegister() {
        name = mEtName.getText().toString();
        id_card = mEtIdCard.getText().toString();
        car_type = mEtCarType.getText().toString();
        car_color = mEtCarColor.getText().toString();
        // The plate is rebuilt as province text followed by the typed number, the reverse of the
        // split in getApplyedInfo.
        car_num = mTvProvinceAbbreviation.getText().toString()+mEtCarNum.getText().toString();

        boolean isCheck = mCkProtocol.isChecked();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(getActivity(), "姓名不能为空");
        } else if (TextUtils.isEmpty(id_card)) {
            ToastUtil.showShort(getActivity(), "身份证号不能为空");
        } else if (TextUtils.isEmpty(car_type)) {
            ToastUtil.showShort(getActivity(), "车型不能为空");
        } else if (TextUtils.isEmpty(car_color)) {
            ToastUtil.showShort(getActivity(), "车颜色不能为空");
        } else if (TextUtils.isEmpty(car_num) || TextUtils.isEmpty(mEtCarNum.getText().toString())) {
            ToastUtil.showShort(getActivity(), "车牌号不能为空");
        } else if (TextUtils.isEmpty(card_hand)) {
            ToastUtil.showShort(getActivity(), "请上传手持身份证正面");
        } else if (TextUtils.isEmpty(card_photo)) {
            ToastUtil.showShort(getActivity(), "请上传身份证正面");
        } else if (TextUtils.isEmpty(card_negative_photo)) {
            ToastUtil.showShort(getActivity(), "请上传身份证反面");
        } else if (TextUtils.isEmpty(driver_license)) {
            ToastUtil.showShort(getActivity(), "请上传驾驶证");
        } else if (TextUtils.isEmpty(run_license)) {
            ToastUtil.showShort(getActivity(), "请上传行驶证");
        } else if (TextUtils.isEmpty(car_insurance)) {
            ToastUtil.showShort(getActivity(), "请上传汽车强制保单");
        } else if (TextUtils.isEmpty(business_insurance)) {
            ToastUtil.showShort(getActivity(), "请上传商业保险");
        } else if (TextUtils.isEmpty(car_photo)) {
            ToastUtil.showShort(getActivity(), "请上传人车合影照片");
        } else if (!isCheck) {
            ToastUtil.showShort(getActivity(), "未勾选用户协议");
        } else {
            // Brand and series go to the server as separate values, taken from the last picker
            // event or prefill rather than from the car type box text.
            RetrofitHelper.jsonApi().postDriverApply(user_id, user_token, Constant.NETWORK_CAR, name, id_card, car_num, car_brand,
                    car_series, car_color, driver_license, run_license, card_photo, card_negative_photo, card_hand,
                    car_insurance, business_insurance, car_photo, company_name, taxi_service_card, operating_license)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseAction<String>() {
                        @Override
                        protected void onSuc(String msg, String data) {
                            ToastUtil.showShort(getActivity(), msg);
                            Bundle bundle = new Bundle();
                            // driver_status 0 is passed to the verify screen, then the host
                            // activity is finished so Back does not return to the filled form.
                            bundle.putInt("driver_status", 0);
                            startActivity(VerifyActivity.class, bundle);
                            getActivity().finish();

                        }

                        @Override
                        protected void onFail(String msg) {
                            // Server-side rejections are shown with the server's own message and
                            // the form is left as it is, so the user can correct it and resubmit.
                            ToastUtil.showShort(getActivity(), msg);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DApp.showNetWorkError();
                        }
                    });
        }
    }


    @OnClick({R.id.iv_upload_id_hold_card_front, R.id.iv_upload_id_card_front, R.id.iv_upload_id_card_back,
            R.id.iv_upload_driving_license, R.id.iv_upload_travel_license, R.id.iv_upload_car_policy,
            R.id.iv_upload_commercial_policy, R.id.iv_upload_person_and_car})
    public void onImgUploadClick(View view) {
        // Only the slot is chosen here; the popup below is the same for every box, and the chosen
        // number decides where the upload result is stored.
        switch (view.getId()) {
            case R.id.iv_upload_id_hold_card_front:
                type = 1;
                break;
            case R.id.iv_upload_id_card_front:
                type = 2;
                break;
            case R.id.iv_upload_id_card_back:
                type = 3;
                break;
            case R.id.iv_upload_driving_license:
                type = 4;
                break;
            case R.id.iv_upload_travel_license:
                type = 5;
                break;
            case R.id.iv_upload_car_policy:
                type = 6;
                break;
            case R.id.iv_upload_commercial_policy:
                type = 7;
                break;
            case R.id.iv_upload_person_and_car:
                type = 8;
                break;

        }

        // A new popup is built on every tap and kept in takePhotoPopWin, so the photo callbacks
        // dismiss the most recent one.
        takePhotoPopWin=new TakePhotoPopWin(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture target is a new timestamped file under temp on external storage; its
                // folder is created first if missing. Picking from documents does not use this
                // file.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                // Compression is set before either source is used, so getPhotoSuccess can always
                // read a compressed path.
                configCompress(takePhoto);
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        takePhoto.onPickFromCapture(imageUri);
                        break;
                    case R.id.btn_pick_photo:
                        takePhoto.onPickFromDocuments();
                        break;
                }

            }
        });
        takePhotoPopWin.showAtLocation(mLayoutRegister, Gravity.CENTER, 0, 0);
    }


    /**
     * Public, and takes the slot as a parameter instead of reading the field, so uploadImg can
     * pass the slot it captured at upload time.
     */
    public void setImg2View(String imgName, int type) {

        // No animation and full disk caching; the same builder is sent to exactly one view, chosen
        // by the switch below.
        DrawableRequestBuilder<String> requestBuilder = Glide.with(getApplicationContext().getApplicationContext())
                .load("https://app.example/img/" + imgName+"?w=200&h=100&fit=crop")
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The slot is the one tapped before this upload started, even if another image box was
        // tapped since. Before any tap, type is 0, so nothing is stored or drawn.
        switch (type) {
            case 1:
                card_hand = imgName;
                requestBuilder.into(mIvUploadIdHoldCardFront);
                break;
            case 2:
                card_photo = imgName;
                requestBuilder.into(mIvUploadIdCardFront);
                break;
            case 3:
                card_negative_photo = imgName;
                requestBuilder.into(mIvUploadIdCardBack);
                break;
            case 4:
                driver_license = imgName;
                requestBuilder.into(mIvUploadDrivingLicense);
                break;
            case 5:
                run_license = imgName;
                requestBuilder.into(mIvUploadTravelLicense);
                break;
            case 6:
                car_insurance = imgName;
                requestBuilder.into(mIvUploadCarPolicy);
                break;
            case 7:
                business_insurance = imgName;
                requestBuilder.into(mIvUploadCommercialPolicy);
                break;
            case 8:
                car_photo = imgName;
                requestBuilder.into(mIvUploadPersonAndCar);
                break;
        }
    }

    @Subscriber
    private void getCarSeries(CarSeriesEvent event) {
        // Only events of type 0, the value this fragment puts in its picker extras, are handled;
        // others are ignored.
        if (event.getType() == 0) {
            car_brand = event.getCarModel();
            car_series = event.getCarSeries();
            // Joined the same way as in getApplyedInfo, so the box text is brand followed by
            // series.
            car_type=car_brand+car_series;
            mEtCarType.setText(car_type);
        }
    }

    @Subscriber
    private void getCarColor(CarColoEvent event) {
        // Filtered by the same type 0 as getCarSeries; the field and the colour box are set from
        // the same event value.
        if (event.getType() == 0) {
            car_color = event.getColor();
            mEtCarColor.setText(event.getColor());
        }
    }


}
