/*
 * Asks the server whether a newer driver build exists for the installed version code, and if so
 * opens the update screen with the download details. The request runs on an IO thread and the
 * result is handled on the main thread. The isShowDialog flag decides whether a check reports
 * "already latest" or a network error; when false, only an available update produces anything
 * visible.
 */
package com.syvania.daoleme_driver.utils.common;

import android.content.Context;
import android.content.Intent;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.entity.CheckUpBean;
import com.syvania.daoleme_driver.module.common.CheckUpdateActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckUpdateUtil {

    /**
     * Used both for the toast and to start the update activity. FLAG_ACTIVITY_NEW_TASK lets that
     * start work from a non-activity context.
     */
    private final Context mContext;

    public CheckUpdateUtil(Context mContext) {

        this.mContext = mContext;
    }

    public void checkUpdate(final boolean isShowDialog) {
        RetrofitHelper.jsonApi().getCheckUpDriver(Utils.getVersionCode(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CheckUpBean>() {
            @Override
            public void call(CheckUpBean checkUpBean) {
                if (checkUpBean.isHas_new()) {
                    startUpdate(checkUpBean);
                } else {
                    if (isShowDialog) {
                        ToastUtil.showShort(mContext, "已经是最新版本了");
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (isShowDialog) {
                    DApp.showNetWorkError();
                }

            }
        });
    }

    private void startUpdate(CheckUpBean checkUpBean) {
        try {
            // Adding the current epoch milliseconds gives each download a distinct file name. For
            // example, version name "1.2" at time 1000 gives "daoleme-driver1.2-1000.apk".
            String apk_name = "daoleme-driver" + checkUpBean.getName() + "-" + (new Date().getTime()) + ".apk";
            final Intent intent_update = new Intent(mContext, CheckUpdateActivity.class);
            intent_update.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_update.putExtra("apk_name", apk_name);
            intent_update.putExtra("apk_url", checkUpBean.getUrl());
            intent_update.putExtra("version_name", checkUpBean.getName());
            intent_update.putExtra("desc", checkUpBean.getDescr());
            intent_update.putExtra("is_force", checkUpBean.isForce_update());
            mContext.startActivity(intent_update);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
