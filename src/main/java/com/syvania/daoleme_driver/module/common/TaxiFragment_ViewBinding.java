/*
 * Wires the registration form views of a TaxiFragment. The constructor finds each required view in
 * the source hierarchy by id and stores it in the target's fields. It attaches listeners that
 * forward clicks to target.onClick or target.onImgUploadClick, and the protocol checkbox state to
 * target.onCheckedChanged. Views that carry a listener are also kept in private fields so unbind
 * can detach those listeners later. unbind may run only once; afterwards the target's bound fields
 * are null and this object holds no view or target references.
 */
package com.syvania.daoleme_driver.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

public class TaxiFragment_ViewBinding<T extends TaxiFragment> implements Unbinder {
  /**
   * Null once unbind has finished; unbind checks this to refuse a second call.
   */
  protected T target;

  /**
   * Each private View field below holds a view that was given a listener and exists only so unbind
   * can clear that listener; views bound without a listener have no field here.
   */
  private View etCarTypeView;

  private View etCarColorView;

  private View ivUploadServiceCardView;

  private View ivUploadOperationLicenseView;

  private View ivUploadDrivingLicenseView;

  private View ivUploadTravelLicenseView;

  private View tvReadProtocolView;

  private View tvApplyRegisterView;

  private View ckProtocolView;

  private View tvProvinceAbbreviationView;

  @UiThread
  public TaxiFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mEtIdCard'", EditText.class);
    // One view reference is used three ways: cast into the target field, saved for unbind, and
    // given a listener; the description names both field and method so a lookup failure points at
    // either.
    view = Utils.findRequiredView(source, R.id.et_car_type, "field 'mEtCarType' and method 'onClick'");
    target.mEtCarType = Utils.castView(view, R.id.et_car_type, "field 'mEtCarType'", EditText.class);
    etCarTypeView = view;
    // A debounced listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_car_color, "field 'mEtCarColor' and method 'onClick'");
    target.mEtCarColor = Utils.castView(view, R.id.et_car_color, "field 'mEtCarColor'", EditText.class);
    etCarColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCarNum = Utils.findRequiredViewAsType(source, R.id.et_car_num, "field 'mEtCarNum'", EditText.class);
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", EditText.class);
    // The four upload images all call onImgUploadClick, so that handler has to tell them apart by
    // the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_upload_service_card, "field 'mIvUploadServiceCard' and method 'onImgUploadClick'");
    target.mIvUploadServiceCard = Utils.castView(view, R.id.iv_upload_service_card, "field 'mIvUploadServiceCard'", ImageView.class);
    ivUploadServiceCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_operation_license, "field 'mIvUploadOperationLicense' and method 'onImgUploadClick'");
    target.mIvUploadOperationLicense = Utils.castView(view, R.id.iv_upload_operation_license, "field 'mIvUploadOperationLicense'", ImageView.class);
    ivUploadOperationLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_driving_license, "field 'mIvUploadDrivingLicense' and method 'onImgUploadClick'");
    target.mIvUploadDrivingLicense = Utils.castView(view, R.id.iv_upload_driving_license, "field 'mIvUploadDrivingLicense'", ImageView.class);
    ivUploadDrivingLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_travel_license, "field 'mIvUploadTravelLicense' and method 'onImgUploadClick'");
    target.mIvUploadTravelLicense = Utils.castView(view, R.id.iv_upload_travel_license, "field 'mIvUploadTravelLicense'", ImageView.class);
    ivUploadTravelLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_protocol, "field 'mTvReadProtocol' and method 'onClick'");
    target.mTvReadProtocol = Utils.castView(view, R.id.tv_read_protocol, "field 'mTvReadProtocol'", TextView.class);
    tvReadProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_register, "field 'mTvApplyRegister' and method 'onClick'");
    // Cast to SuperTextView, so the widget at this id in the layout must be that class or a
    // subclass of it.
    target.mTvApplyRegister = Utils.castView(view, R.id.tv_apply_register, "field 'mTvApplyRegister'", SuperTextView.class);
    tvApplyRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutRegister = Utils.findRequiredViewAsType(source, R.id.layout_register, "field 'mLayoutRegister'", ScrollView.class);
    // Only the new checked state is forwarded, not the button itself, which is why
    // target.onCheckedChanged receives a single boolean.
    view = Utils.findRequiredView(source, R.id.ck_protocol, "field 'mCkProtocol' and method 'onCheckedChanged'");
    target.mCkProtocol = Utils.castView(view, R.id.ck_protocol, "field 'mCkProtocol'", CheckBox.class);
    ckProtocolView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province_abbreviation, "field 'mTvProvinceAbbreviation' and method 'onClick'");
    target.mTvProvinceAbbreviation = Utils.castView(view, R.id.tv_province_abbreviation, "field 'mTvProvinceAbbreviation'", SuperTextView.class);
    tvProvinceAbbreviationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here instead of calling setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the view hierarchy be released while the fragment object
    // lives on; fragment code that runs after this sees null views.
    target.mEtName = null;
    target.mEtIdCard = null;
    target.mEtCarType = null;
    target.mEtCarColor = null;
    target.mEtCarNum = null;
    target.mEtCompanyName = null;
    target.mIvUploadServiceCard = null;
    target.mIvUploadOperationLicense = null;
    target.mIvUploadDrivingLicense = null;
    target.mIvUploadTravelLicense = null;
    target.mTvReadProtocol = null;
    target.mTvApplyRegister = null;
    target.mLayoutRegister = null;
    target.mCkProtocol = null;
    target.mTvProvinceAbbreviation = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target, and the views would otherwise keep it reachable.
    etCarTypeView.setOnClickListener(null);
    etCarTypeView = null;
    etCarColorView.setOnClickListener(null);
    etCarColorView = null;
    ivUploadServiceCardView.setOnClickListener(null);
    ivUploadServiceCardView = null;
    ivUploadOperationLicenseView.setOnClickListener(null);
    ivUploadOperationLicenseView = null;
    ivUploadDrivingLicenseView.setOnClickListener(null);
    ivUploadDrivingLicenseView = null;
    ivUploadTravelLicenseView.setOnClickListener(null);
    ivUploadTravelLicenseView = null;
    tvReadProtocolView.setOnClickListener(null);
    tvReadProtocolView = null;
    tvApplyRegisterView.setOnClickListener(null);
    tvApplyRegisterView = null;
    ((CompoundButton) ckProtocolView).setOnCheckedChangeListener(null);
    ckProtocolView = null;
    tvProvinceAbbreviationView.setOnClickListener(null);
    tvProvinceAbbreviationView = null;

    // Cleared last, so the null check at the top treats this binding as spent.
    this.target = null;
  }
}
