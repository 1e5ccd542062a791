/*
 * Shows a swipeable set of four full-screen guide images with a row of page dots, and asks for
 * location, phone-state and storage permissions on creation. initViews builds one ImageView and
 * one dot view for each drawable id, so guideImageIds, mImageViews and the children of mLayoutDots
 * share the same indexes. Each page selection from the pager runs pageSelected, which recolors the
 * dots and shows the start button only on the last page. Tapping that button records in shared
 * preferences that the guide has been seen for the current version name, then moves on to login.
 */
package com.syvania.daoleme_driver.module.common;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.bumptech.glide.Glide;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.adapter.GuideVpAdapter;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.vp_guides)
    ViewPager mVpGuides;
    @BindView(R.id.layout_dots)
    LinearLayout mLayoutDots;
    @BindView(R.id.tv_start)
    TextView mTvStart;

    /**
     * Set to this activity in initParams and null before it runs; used as the context for
     * preferences, dp conversion, permissions and the dialog.
     */
    private Context mContext;
    private final List<ImageView> mImageViews = new ArrayList<>();
    /**
     * Drawable ids of the guide pages; the list's size sets the number of pages and dots and the
     * index of the last page.
     */
    private final List<Integer> guideImageIds = new ArrayList<>();

    @Override
    public void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Permissions are requested before the pages are built; a refusal only shows a dialog, and
        // the guide still loads.
        requestLocationPermissions();

        guideImageIds.add(R.drawable.g1);
        guideImageIds.add(R.drawable.g2);
        guideImageIds.add(R.drawable.g3);
        guideImageIds.add(R.drawable.g4);

        // One MATCH_PARENT params object is shared by every page, so each image fills the pager.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImageIds.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(mParams);
            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(guideImageIds.get(i)).into(iv);
            mImageViews.add(iv);
        }

        // initDots must run before any page change, because changeDot reads one child of
        // mLayoutDots for each image id.
        initDots();
        mVpGuides.setAdapter(new GuideVpAdapter(mImageViews));
        mVpGuides.setCurrentItem(0);
    }

    @OnPageChange(value = R.id.vp_guides, callback = OnPageChange.Callback.PAGE_SELECTED)
    void pageSelected(int position) {
        changeDot(position);
        // With four ids the last index is 3, so the start button is visible at position 3 and
        // hidden at positions 0 to 2.
        if (position == guideImageIds.size() - 1) {
            mTvStart.setVisibility(View.VISIBLE);
        } else {
            mTvStart.setVisibility(View.GONE);
        }
    }


    private void initDots() {
        // Each dot is a 12dp square with 5dp on every side, so it takes 22dp of row width; dip2px
        // converts dp to pixels for this screen.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 12f), Utils.dip2px(mContext, 12f));
        mParams.setMargins(Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 5f));
        for (int i = 0; i < guideImageIds.size(); i++) {
            View vDots = new View(this);
            vDots.setLayoutParams(mParams);
            vDots.setBackgroundResource(R.drawable.shape_help_gray_dot);
            mLayoutDots.addView(vDots);
        }

        // Marks the first dot as current, matching the pager's starting page 0.
        changeDot(0);

    }

    /**
     * Paints the dot at position red and every other dot gray. mLayoutDots must hold at least
     * guideImageIds.size() children; otherwise getChildAt returns null and the call throws.
     */
    private void changeDot(int position) {
        for (int i = 0; i < guideImageIds.size(); i++) {
            if(i == position){
                mLayoutDots.getChildAt(i).setBackgroundResource(R.drawable.shape_help_red_dot);
            }else {
                mLayoutDots.getChildAt(i).setBackgroundResource(R.drawable.shape_help_gray_dot);
            }
        }
    }


    @Override
    public void doBusiness(Context mContext) {
    }

    @OnClick(R.id.tv_start)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // The key joins the version name with a fixed suffix; for example, version "1.2"
                // gives "1.2sp_is_first_in", so the false flag applies only to that version name.
                SPUtil.put(mContext, Utils.getVersionName(mContext) + "sp_is_first_in", false);
                startActivity(LoginActivity.class, new Bundle());
                finish();
                // Zero animation ids turn off the transition for this finish.
                overridePendingTransition(0, 0);
                break;
        }
    }


    private void requestLocationPermissions() {
        try {
            // Runtime permission prompts exist only from API 23 (M); on older versions nothing is
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RxPermissions.getInstance(mContext)
                        .request(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                try {
                                    // RxPermissions emits one Boolean for the whole request, true
                                    // only when every listed permission is granted, so a single
                                    // refusal shows the dialog.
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
     * The dialog's negative button just closes it; its positive button opens this app's system
     * settings page, where permissions can be granted by hand.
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
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package: URI selects this app's details screen in settings.
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(intent);

                        }
                    })
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the guide without a transition and without storing the seen flag, and the
        // key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

}
