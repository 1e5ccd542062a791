/*
 * Binds the views of a vehicle registration form from a root view into fields of a
 * CarHailingFragment, and routes their clicks and check changes to the fragment's handlers. The
 * constructor does the binding. Text fields, the protocol link, the register button and the
 * province view go to onClick(View). The eight image views go to onImgUploadClick(View). The
 * checkbox goes to onCheckedChanged(boolean). unbind reverses all of it. Every view this class
 * gives a listener is also kept in one of its own fields, so that unbind can detach that listener
 * later. unbind may run only once per binding.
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

public class CarHailingFragment_ViewBinding<T extends CarHailingFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null at the end of unbind, and that null is
   * how a second unbind call is detected.
   */
  protected T target;

  /**
   * This field and the other private View fields each hold one view that got a listener in the
   * constructor, so that unbind can remove exactly those listeners.
   */
  private View view2131689830;

  private View view2131689831;

  private View view2131689843;

  private View view2131689834;

  private View view2131689835;

  private View view2131689836;

  private View view2131689837;

  private View view2131689838;

  private View view2131689839;

  private View view2131689840;

  private View view2131689841;

  private View view2131689844;

  private View view2131689842;

  private View view2131689832;

  @UiThread
  public CarHailingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a field and a listener; its value is
    // copied into a dedicated field before the next lookup overwrites it.
    View view;
    // Views with no listener are found and cast in one call and are not kept here, because unbind
    // only has to null the fragment's field for them.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mEtIdCard'", EditText.class);
    // This is a two-step lookup: first the raw view, which is kept and given a listener, then a
    // cast of that view into the field. A missing id makes the lookup throw, using the quoted
    // description in the message.
    view = Utils.findRequiredView(source, R.id.et_car_type, "field 'mEtCarType' and method 'onClick'");
    target.mEtCarType = Utils.castView(view, R.id.et_car_type, "field 'mEtCarType'", EditText.class);
    view2131689830 = view;
    // The handler receives the clicked view, so the fragment's single onClick must tell this field
    // apart from the other views sharing it by the view's id. The debouncing listener drops quick
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_car_color, "field 'mEtCarColor' and method 'onClick'");
    target.mEtCarColor = Utils.castView(view, R.id.et_car_color, "field 'mEtCarColor'", EditText.class);
    view2131689831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCarNum = Utils.findRequiredViewAsType(source, R.id.et_car_num, "field 'mEtCarNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_read_protocol, "field 'mTvReadProtocol' and method 'onClick'");
    target.mTvReadProtocol = Utils.castView(view, R.id.tv_read_protocol, "field 'mTvReadProtocol'", TextView.class);
    view2131689843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All eight image views share onImgUploadClick. The passed view is the only thing that tells
    // the handler which document slot was tapped.
    view = Utils.findRequiredView(source, R.id.iv_upload_id_hold_card_front, "field 'mIvUploadIdHoldCardFront' and method 'onImgUploadClick'");
    target.mIvUploadIdHoldCardFront = Utils.castView(view, R.id.iv_upload_id_hold_card_front, "field 'mIvUploadIdHoldCardFront'", ImageView.class);
    view2131689834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_id_card_front, "field 'mIvUploadIdCardFront' and method 'onImgUploadClick'");
    target.mIvUploadIdCardFront = Utils.castView(view, R.id.iv_upload_id_card_front, "field 'mIvUploadIdCardFront'", ImageView.class);
    view2131689835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_id_card_back, "field 'mIvUploadIdCardBack' and method 'onImgUploadClick'");
    target.mIvUploadIdCardBack = Utils.castView(view, R.id.iv_upload_id_card_back, "field 'mIvUploadIdCardBack'", ImageView.class);
    view2131689836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_driving_license, "field 'mIvUploadDrivingLicense' and method 'onImgUploadClick'");
    target.mIvUploadDrivingLicense = Utils.castView(view, R.id.iv_upload_driving_license, "field 'mIvUploadDrivingLicense'", ImageView.class);
    view2131689837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_travel_license, "field 'mIvUploadTravelLicense' and method 'onImgUploadClick'");
    target.mIvUploadTravelLicense = Utils.castView(view, R.id.iv_upload_travel_license, "field 'mIvUploadTravelLicense'", ImageView.class);
    view2131689838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_car_policy, "field 'mIvUploadCarPolicy' and method 'onImgUploadClick'");
    target.mIvUploadCarPolicy = Utils.castView(view, R.id.iv_upload_car_policy, "field 'mIvUploadCarPolicy'", ImageView.class);
    view2131689839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_commercial_policy, "field 'mIvUploadCommercialPolicy' and method 'onImgUploadClick'");
    target.mIvUploadCommercialPolicy = Utils.castView(view, R.id.iv_upload_commercial_policy, "field 'mIvUploadCommercialPolicy'", ImageView.class);
    view2131689840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_person_and_car, "field 'mIvUploadPersonAndCar' and method 'onImgUploadClick'");
    target.mIvUploadPersonAndCar = Utils.castView(view, R.id.iv_upload_person_and_car, "field 'mIvUploadPersonAndCar'", ImageView.class);
    view2131689841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_register, "field 'mTvApplyRegister' and method 'onClick'");
    // The register button is cast to SuperTextView rather than TextView, so the layout must
    // declare that widget type for this id, or the cast fails at bind time.
    target.mTvApplyRegister = Utils.castView(view, R.id.tv_apply_register, "field 'mTvApplyRegister'", SuperTextView.class);
    view2131689844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutRegister = Utils.findRequiredViewAsType(source, R.id.layout_register, "field 'mLayoutRegister'", ScrollView.class);
    // The checkbox is the only view wired for check changes instead of clicks. Its handler gets
    // just the new checked state, not the view.
    view = Utils.findRequiredView(source, R.id.ck_protocol, "field 'mCkProtocol' and method 'onCheckedChanged'");
    target.mCkProtocol = Utils.castView(view, R.id.ck_protocol, "field 'mCkProtocol'", CheckBox.class);
    view2131689842 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p1);
      }
    });
    // The province view is bound last, but it also routes to the shared onClick like the other
    // text views.
    view = Utils.findRequiredView(source, R.id.tv_province_abbreviation, "field 'mTvProvinceAbbreviation' and method 'onClick'");
    target.mTvProvinceAbbreviation = Utils.castView(view, R.id.tv_province_abbreviation, "field 'mTvProvinceAbbreviation'", SuperTextView.class);
    view2131689832 = view;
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
    // A local copy lets the null check and every field reset work on the same reference.
    T target = this.target;
    // Calling unbind a second time fails here before touching anything, because this.target was
    // cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to views of a layout that is being torn
    // down.
    target.mEtName = null;
    target.mEtIdCard = null;
    target.mEtCarType = null;
    target.mEtCarColor = null;
    target.mEtCarNum = null;
    target.mTvReadProtocol = null;
    target.mIvUploadIdHoldCardFront = null;
    target.mIvUploadIdCardFront = null;
    target.mIvUploadIdCardBack = null;
    target.mIvUploadDrivingLicense = null;
    target.mIvUploadTravelLicense = null;
    target.mIvUploadCarPolicy = null;
    target.mIvUploadCommercialPolicy = null;
    target.mIvUploadPersonAndCar = null;
    target.mTvApplyRegister = null;
    target.mLayoutRegister = null;
    target.mCkProtocol = null;
    target.mTvProvinceAbbreviation = null;

    // Each anonymous listener captures the fragment, so removing the listeners breaks the chain
    // from the views back to the fragment.
    view2131689830.setOnClickListener(null);
    view2131689830 = null;
    view2131689831.setOnClickListener(null);
    view2131689831 = null;
    view2131689843.setOnClickListener(null);
    view2131689843 = null;
    view2131689834.setOnClickListener(null);
    view2131689834 = null;
    view2131689835.setOnClickListener(null);
    view2131689835 = null;
    view2131689836.setOnClickListener(null);
    view2131689836 = null;
    view2131689837.setOnClickListener(null);
    view2131689837 = null;
    view2131689838.setOnClickListener(null);
    view2131689838 = null;
    view2131689839.setOnClickListener(null);
    view2131689839 = null;
    view2131689840.setOnClickListener(null);
    view2131689840 = null;
    view2131689841.setOnClickListener(null);
    view2131689841 = null;
    // The checkbox entry below must be cast to CompoundButton, because a plain View has no
    // setOnCheckedChangeListener.
    view2131689844.setOnClickListener(null);
    view2131689844 = null;
    ((CompoundButton) view2131689842).setOnCheckedChangeListener(null);
    view2131689842 = null;
    view2131689832.setOnClickListener(null);
    view2131689832 = null;

    // Cleared last, after all listeners are gone, so the null check above catches any later call.
    this.target = null;
  }
}
