/*
 * Collects a taxi driver's registration form, uploads four document photos and submits everything
 * as one driver application. When the arguments ask for a re-apply, doBusiness fetches the earlier
 * application and fills the fields and image slots from it. Brand, series and colour come back
 * from picker screens as event-bus events, the province prefix from a popup, and each document
 * photo goes through the photo base class, uploadImg and then setImg2View. Only the server-side
 * image names kept in the four document fields, plus the text read from the views, are sent by
 * judgeRegister, which checks them in a fixed order first.
 */
package com.syvania.daoleme_driver.module.common;

import android.app.Activity;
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

/**
 * Picks up the photo callbacks getPhotoSuccess, getPhotoFail and getPhotoCancel, and the shared
 * takePhoto and user_id/user_token, from BaseTakePhotoFragment.
 */
public class TaxiFragment extends BaseTakePhotoFragment {
    @BindView(R.id.layout_register)
    ScrollView mLayoutRegister;
    @BindView(R.id.tv_apply_register)
    SuperTextView mTvApplyRegister;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_id_card)
    EditText mEtIdCard;
    @BindView(R.id.et_car_type)
    EditText mEtCarType;
    @BindView(R.id.et_car_color)
    EditText mEtCarColor;
    @BindView(R.id.tv_province_abbreviation)
    SuperTextView mTvProvinceAbbreviation;
    @BindView(R.id.et_car_num)
    EditText mEtCarNum;
    @BindView(R.id.et_company_name)
    EditText mEtCompanyName;
    @BindView(R.id.iv_upload_service_card)
    ImageView mIvUploadServiceCard;
    @BindView(R.id.iv_upload_operation_license)
    ImageView mIvUploadOperationLicense;
    @BindView(R.id.iv_upload_driving_license)
    ImageView mIvUploadDrivingLicense;
    @BindView(R.id.iv_upload_travel_license)
    ImageView mIvUploadTravelLicense;
    @BindView(R.id.ck_protocol)
    CheckBox mCkProtocol;
    @BindView(R.id.tv_read_protocol)
    TextView mTvReadProtocol;
    /**
     * Held so the photo result callbacks can dismiss the chooser that onImgUploadClick opened.
     */
    private TakePhotoPopWin takePhotoPopWin;

    /**
     * Mirror the form; judgeRegister reloads them from the views before it validates, so values
     * set elsewhere are only defaults.
     */
    private String name, id_card, car_type, car_color, car_num, company_name;

    /**
     * Written by onImgUploadClick before the chooser opens; uploadImg copies it at the start so
     * the result goes to the slot that was tapped.
     */
    private int type; // 1.出租车服务证 2.车辆运营证 3.驾驶证 4.行驶证


    /**
     * These six are sent with the application as the empty strings they start with, since nothing
     * in this class assigns them.
     */
    private String card_photo = "";
    private String card_negative_photo = "";
    private String card_hand = "";
    private String car_insurance = "";
    private String business_insurance = "";
    private String car_photo = "";
    /**
     * Server-side image names for the four required documents, null until a re-apply prefill or a
     * successful upload; TextUtils.isEmpty treats null as missing.
     */
    private String taxi_service_card;
    private String operating_license;
    private String driver_license;
    private String run_license;
    /**
     * Submitted as separate fields, while the form only shows their concatenation in mEtCarType.
     */
    private String car_brand;
    private String car_series;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_taxi;
    }


    @OnCheckedChanged(R.id.ck_protocol)
    public void onCheckedChanged(boolean isChecked) {
        mCkProtocol.setChecked(isChecked);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Underlines the protocol text so it looks like a link; tapping it is handled in onClick.
        mTvReadProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void doBusiness() {
        Bundle arguments = getArguments();
        boolean isReApply = arguments.getBoolean("isReApply");
        if (isReApply) {
            getApplyedInfo();
        }
    }


    private void getApplyedInfo() {
        // Asks for the earlier taxi application for this user and, on success, prefills the fields
        // and the four document slots on the main thread.
        RetrofitHelper.jsonApi().getDriverInfo(user_id, user_token, Constant.TAXI_CAR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<RegisterAgainBean>() {
                    @Override
                    protected void onSuc(String msg, RegisterAgainBean registerAgainBean) {
                        name = registerAgainBean.getJob_info().getName();
                        id_card = registerAgainBean.getJob_info().getCitizen_id_number();
                        car_brand = registerAgainBean.getJob_info().getBrand();
                        car_series = registerAgainBean.getJob_info().getSeries();
                        // The type field shows brand and series joined with no separator, e.g.
                        // brand "AB" and series "C3" give "ABC3".
                        car_type = car_brand + car_series;
                        car_color = registerAgainBean.getJob_info().getColor();
                        car_num = registerAgainBean.getJob_info().getCar_number();
                        company_name = registerAgainBean.getJob_info().getCompany_name();
                        mEtName.setText(name);
                        mEtIdCard.setText(id_card);
                        mEtCarType.setText(car_type);
                        mEtCarColor.setText(car_color);
                        // nonChinesePattern matches every character outside the CJK range, so
                        // removing those matches leaves only the Chinese province character;
                        // chinesePattern does the reverse.
                        // For "沪A12345" the province view gets "沪" and the number field gets
                        // "A12345".
                        Pattern nonChinesePattern = Pattern.compile("[^\\u4e00-\\u9fa5]");//正则表达式
                        Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");//正则表达式
                        Matcher nonChineseMatcher = nonChinesePattern.matcher(car_num);
                        Matcher chineseMatcher = chinesePattern.matcher(car_num);
                        mTvProvinceAbbreviation.setText(nonChineseMatcher.replaceAll(""));
                        mEtCarNum.setText(chineseMatcher.replaceAll(""));
                        mEtCompanyName.setText(company_name);

                        // Storing the names here, not just showing the images, lets a re-applicant
                        // submit without uploading again.
                        taxi_service_card = registerAgainBean.getJob_info().getTaxi_service_card();
                        operating_license = registerAgainBean.getJob_info().getOperating_license();
                        driver_license = registerAgainBean.getJob_info().getDriver_license();
                        run_license = registerAgainBean.getJob_info().getRun_license();

                        // Each slot loads a cropped thumbnail of the stored name and falls back to
                        // the upload placeholder drawable when the load fails, e.g. for a null
                        // name.
                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + taxi_service_card + "?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadServiceCard);

                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + operating_license + "?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadOperationLicense);

                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + driver_license + "?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadDrivingLicense);

                        Glide.with(getApplicationContext())
                                .load("https://app.example/img/" + run_license + "?w=200&h=100&fit=crop")
                                .error(R.drawable.img_upload_text)
                                .into(mIvUploadTravelLicense);
                    }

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
    protected void destroyBusiness() {

    }


    @OnClick({R.id.et_car_type, R.id.et_car_color, R.id.tv_province_abbreviation, R.id.tv_read_protocol, R.id.tv_apply_register})
    public void onClick(View view) {
        // One intent and bundle are built per tap, and only the branches that need them fill them
        // in.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_car_type:
                // Type 1 tags the picker's result, so only events with type 1 are taken by
                // getCarSeries and getCarColor below.
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CarModelActivity.class);
                startActivity(intent);
                break;
            case R.id.et_car_color:
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CarColorActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_province_abbreviation:
                int windowWidth = Utils.getWindowWidth(getActivity());
                // The keyboard is closed first so it does not cover the popup; the popup writes
                // the chosen prefix into mTvProvinceAbbreviation.
                KeyBoardUtil.closeKeyboard(mEtCarNum, getActivity());
                TakeProvincePopWin takeProvincePopWin = new TakeProvincePopWin(getActivity(), mTvProvinceAbbreviation, windowWidth);
                takeProvincePopWin.showAtLocation(mLayoutRegister, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_read_protocol:
                // Opens the agreement in a web view screen with a title and address.
                bundle.putString("param_title", "用户协议");
                bundle.putString("param_url", "https://app.example/client/rule-driver");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_apply_register:
                judgeRegister();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled, reading the colour from the "carColor"
        // extra; other codes pass through to the base class.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    car_color = data.getExtras().getString("carColor");
                    mEtCarColor.setText(car_color);
                }
        }
    }

    private void judgeRegister() {
        name = mEtName.getText().toString();
        id_card = mEtIdCard.getText().toString();
        car_type = mEtCarType.getText().toString();
        car_color = mEtCarColor.getText().toString();
        // The plate is the province prefix joined to the typed number, e.g. a prefix and "A12345"
        // give a seven-character plate.
        car_num = mTvProvinceAbbreviation.getText().toString() + mEtCarNum.getText().toString();
        company_name = mEtCompanyName.getText().toString();
        // 协议勾选
        final boolean checked = mCkProtocol.isChecked();

        // Checks run in order and only the first failing one shows its toast, so the user fixes
        // one field per tap.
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
        } else if (TextUtils.isEmpty(company_name)) {
            ToastUtil.showShort(getActivity(), "企业全称不能为空");
        } else if (TextUtils.isEmpty(taxi_service_card)) {
            ToastUtil.showShort(getActivity(), "请上传司机准营证");
        } else if (TextUtils.isEmpty(operating_license)) {
            ToastUtil.showShort(getActivity(), "请上传车辆运营证");
        } else if (TextUtils.isEmpty(driver_license)) {
            ToastUtil.showShort(getActivity(), "请上传驾驶证");
        } else if (TextUtils.isEmpty(run_license)) {
            ToastUtil.showShort(getActivity(), "请上传行驶证");
        } else if (!checked) {
            ToastUtil.showShort(getActivity(), "未勾选用户协议");
        } else {

            // Sends brand and series as set by the picker or the prefill, not the text in
            // mEtCarType.
            RetrofitHelper.jsonApi()
                    .postDriverApply(
                            user_id,
                            user_token,
                            Constant.TAXI_CAR,
                            name,
                            id_card,
                            car_num,
                            car_brand,
                            car_series,
                            car_color,
                            driver_license,
                            run_license,
                            card_photo,
                            card_negative_photo,
                            card_hand,
                            car_insurance,
                            business_insurance,
                            car_photo,
                            company_name,
                            taxi_service_card,
                            operating_license)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseAction<String>() {
                        @Override
                        protected void onSuc(String msg, String data) {
                            // On acceptance it shows the server message, opens the verify screen
                            // with driver_status 0 and finishes the host activity so back does not
                            // return to the form.
                            ToastUtil.showShort(getActivity(), msg);
                            Bundle bundle = new Bundle();
                            bundle.putInt("driver_status", 0);
                            startActivity(VerifyActivity.class, bundle);
                            getActivity().finish();
                        }

                        @Override
                        protected void onFail(String msg) {
                            // A rejected application keeps the form as is and shows the server's
                            // message.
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

    @OnClick({R.id.iv_upload_driving_license, R.id.iv_upload_travel_license, R.id.iv_upload_service_card, R.id.iv_upload_operation_license})
    public void onImgUploadClick(View view) {
        // Maps each document image to its slot number, matching the numbering used by setImg2View.
        switch (view.getId()) {
            case R.id.iv_upload_driving_license:
                type = 3;
                break;
            case R.id.iv_upload_travel_license:
                type = 4;
                break;
            case R.id.iv_upload_service_card:
                type = 1;
                break;
            case R.id.iv_upload_operation_license:
                type = 2;
                break;
        }

        // The chooser's buttons decide between camera and gallery; results come back through the
        // base class's photo callbacks.
        takePhotoPopWin = new TakePhotoPopWin(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture target is a fresh file under a temp folder in external storage,
                // named by the current time in milliseconds, so repeated captures don't overwrite
                // each other.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                // Compression is set up before either pick, because getPhotoSuccess uploads the
                // compressed path.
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


    @Override
    protected void getPhotoSuccess(TResult result) {
        // Dismisses the chooser only if it is still showing, then uploads the compressed image.
        if (takePhotoPopWin != null && takePhotoPopWin.isShowing()) {
            takePhotoPopWin.dismiss();
        }
        uploadImg(result.getImage().getCompressPath());
    }

    private void uploadImg(String imgUrl) {
        // Copied now because type can change if another image is tapped before this upload
        // answers.
        final int slot = type;
        File file = new File(imgUrl);
        // A missing file, e.g. when storage access is denied, stops here with a toast and no
        // request.
        if (!file.exists()) {
            ToastUtil.showShort(getActivity(), "权限不足或找不到该图片");
        } else {

            Map<String, RequestBody> params = new HashMap<>();
            params.put("user_id", toRequestBody(user_id));
            params.put("user_token", toRequestBody(user_token));
            // Used as a multipart part name, the embedded quotes end the name at image and add a
            // filename attribute holding the local file's name, and the body is sent as JPEG.
            params.put("image\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            RetrofitHelper.jsonApi().uploadHeadPic(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UploadImgBean>() {
                        @Override
                        public void call(UploadImgBean uploadImgBean) {
                            // On success the server-side name is stored for the slot that type
                            // chose when the upload started. That name, not the local path, is what
                            // judgeRegister later submits.
                            if (uploadImgBean.isSuccess()) {
                                setImg2View(uploadImgBean.getName(), slot);
                                updateAvatar();
                            } else {
                                // A failed upload leaves the slot's earlier name, so a previously
                                // uploaded image still counts.
                                ToastUtil.showShort(getActivity(), "上传失败");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DApp.showNetWorkError();
                        }
                    });
        }
    }


    private void updateAvatar() {
    }

    private static RequestBody toRequestBody(String value) {
        // Wraps a plain value as a text/plain part so it can sit in the same map as the image
        // part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void getPhotoFail(TResult result, String msg) {
        // Both failure and cancel close the chooser and keep the slot's current name, so the form
        // state does not change.
        if (takePhotoPopWin != null && takePhotoPopWin.isShowing()) {
            takePhotoPopWin.dismiss();
        }
        ToastUtil.showShort(getActivity(), msg);
    }

    @Override
    protected void getPhotoCancel() {
        if (takePhotoPopWin != null && takePhotoPopWin.isShowing()) {
            takePhotoPopWin.dismiss();
        }
        ToastUtil.showShort(getActivity(), "取消上传");
    }

    public void setImg2View(String imgName, int type) {
        // Skipping the disk cache and the fade makes the new image show at once, rather than a
        // cached picture for the same address.
        DrawableRequestBuilder<String> stringDrawableRequestBuilder = Glide.with(getActivity().getApplicationContext())
                .load("https://app.example/img/" + imgName + "?w=200&h=100&fit=crop")
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // type is the slot tapped before this upload started, so a later tap on another upload
        // image does not move the name.
        switch (type) {
            case 1:
                taxi_service_card = imgName;
                stringDrawableRequestBuilder.into(mIvUploadServiceCard);
                break;
            case 2:
                operating_license = imgName;
                stringDrawableRequestBuilder.into(mIvUploadOperationLicense);
                break;
            case 3:
                driver_license = imgName;
                stringDrawableRequestBuilder.into(mIvUploadDrivingLicense);
                break;
            case 4:
                run_license = imgName;
                stringDrawableRequestBuilder.into(mIvUploadTravelLicense);
                break;
        }
    }

    @Subscriber
    private void getCarSeries(CarSeriesEvent carSeriesEvent) {
        if (carSeriesEvent.getType() == 1) {
            car_brand = carSeriesEvent.getCarModel();
            car_series = carSeriesEvent.getCarSeries();
            // Rebuilds the displayed type the same way as the re-apply prefill, so both paths show
            // brand and series joined.
            car_type = car_brand + car_series;
            mEtCarType.setText(car_type);
        }
    }

    @Subscriber
    private void getCarColor(CarColoEvent carColoEvent) {
        if (carColoEvent.getType() == 1) {
            car_color = carColoEvent.getColor();
            mEtCarColor.setText(carColoEvent.getColor());
        }
    }
}
