/*
 * Checks the server for a newer driver app build, shows its version name and notes, and on request
 * downloads the APK with the system DownloadManager and then launches installation. The completion
 * receiver is registered in initViews and the content observer after enqueue, and both are removed
 * in onDestroy. Both callbacks feed queryDownloadStatus, which reads the single download id held
 * in lastDownloadId. apk_url and apk_name are set only when the server reports a new version, and
 * the update button refuses to start without apk_url.
 */
package com.syvania.daoleme_driver.module.user;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.CheckUpBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.SuperTextView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdateActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;

    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.tv_update)
    SuperTextView mTvUpdate;

    @BindView(R.id.tv_latest_version)
    TextView mTvLatestVersion;
    @BindView(R.id.tv_optimize_content)
    TextView mTvOptimizeContent;

    /**
     * Downloads provider URI; it is observed with descendants, so every row change, including
     * progress, triggers a status query.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private DownloadManager downloadManager;
    private String apk_url;
    private String apk_name;
    private Context mContext;
    private final DownloadCompleteReceiver downLoadReceiver = new DownloadCompleteReceiver();
    /**
     * Id returned by enqueue; it stays 0 until a download starts. Only the latest download is
     * tracked, so starting another replaces it.
     */
    private long lastDownloadId = 0;
    /**
     * A null handler means onChange is delivered on a binder thread rather than the main thread,
     * which is why queryDownloadStatus posts its UI work through runOnUiThread.
     */
    private final DownloadChangeObserver downloadObserver = new DownloadChangeObserver(null);

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("检查更新");
        mTvCurrentVersion.setText(String.format("当前版本：V%s", Utils.getVersionName(this)));
        // Registered before any download exists so that no completion broadcast is missed; the
        // matching unregister is in onDestroy.
        registerReceiver(downLoadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void doBusiness(Context mContext) {
        getVersion();
    }

    private void getVersion() {
        // The server is given the installed version code and answers whether a newer build exists.
        // When it doesn't, apk_url stays null and pressing update only shows the no-address toast.
        RetrofitHelper.jsonApi().getCheckUpDriver(Utils.getVersionCode(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CheckUpBean>() {
                    @Override
                    public void call(CheckUpBean checkUpBean) {
                        if (checkUpBean.isHas_new()) {
                            apk_url = checkUpBean.getUrl();
                            mTvLatestVersion.setText(String.format("最新版本：%s", checkUpBean.getName()));
                            mTvOptimizeContent.setText(checkUpBean.getDescr());
                            // The millisecond suffix gives each check a fresh file name, e.g.
                            // version name 1.2 gives daoleme-driver1.2-<millis>, so an earlier
                            // file in the same folder is not reused.
                            apk_name = "daoleme-driver" + checkUpBean.getName() + "-" + new Date().getTime();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    @OnClick({R.id.tv_update, R.id.iv_header_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                if (TextUtils.isEmpty(apk_url)) {
                    ToastUtil.showShort(mContext, "暂无更新地址");
                } else {
                    requestPermissions();
                }
                break;
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    private void requestPermissions() {
        // Runtime permissions exist only from Android 6.0 (API 23); on older versions they are
        // granted at install time, so the download starts at once. request emits one combined
        // result, which is true only if both permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                startDownload();
                            } else {
                                showTipsDialog();
                            }
                        }
                    });
        } else {
            startDownload();
        }
    }

    private void showTipsDialog() {
        // Explains the denial. Confirming opens this app's system settings page so the permissions
        // can be granted by hand; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。" +
                        "如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * The file is saved to the public Downloads folder under apk_name, the same path the install
     * step rebuilds later. Any failure while building or enqueuing the request, such as a URI that
     * is not http or https, is caught and reported with a download-failed toast.
     */
    private void startDownload() {
        try {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk_url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apk_name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            lastDownloadId = downloadManager.enqueue(request);
            // The observer is registered only after enqueue, so lastDownloadId is already valid
            // when the first change arrives.
            getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(mContext, "下载失败");
        }
    }

    private void queryDownloadStatus() {
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(lastDownloadId);
            // The query is filtered to lastDownloadId alone, so the cursor holds at most one row.
            Cursor c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int fileSize = c.getInt(fileSizeIdx);
                int bytesDL = c.getInt(bytesDLIdx);
                // Percentage used only for logging, e.g. 2,500,000 of 10,000,000 bytes gives
                // 25.00. An unknown total size of -1 makes the result negative, and a zero size
                // with nothing downloaded gives NaN, so neither case is logged.
                float down_percent = (float) bytesDL / (float) fileSize * 100;
                if (down_percent > 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    String percent = df.format(down_percent);
                    Log.d("percent", percent);
                }
                switch (status) {
                    case DownloadManager.STATUS_RUNNING:
                        // This method runs on a binder thread when called from the observer and on
                        // the main thread when called from the receiver, so every view change is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvUpdate.setText("下载中");
                            }
                        });
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both the observer and the receiver can see the success status.
                                // Once the first install call has finished the activity, any later
                                // post returns here instead of installing again.
                                if (isFinishing()) {
                                    return;
                                }
                                // Rebuilds the path that setDestinationInExternalPublicDir wrote
                                // to.
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                                Utils.install(path + "/" + apk_name, getApplicationContext());
                                finish();
                            }
                        });
                        break;
                    case DownloadManager.STATUS_FAILED: {
                        // A failed download is removed from DownloadManager and no message is
                        // shown; the button keeps its last text.
                        downloadManager.remove(lastDownloadId);
                        break;
                    }
                }
            }
            // The cursor is closed whether or not a row was found.
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            // Errors such as a missing column are printed and swallowed, so neither callback
            // crashes.
            e.printStackTrace();
        }
    }

    /**
     * Triggers a status query on each change under CONTENT_URI; this is how the running state
     * reaches the button.
     */
    private class DownloadChangeObserver extends ContentObserver {
        DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryDownloadStatus();
        }
    }

    /**
     * Completion broadcasts can arrive for any download, not only this one. No filtering happens
     * here, because queryDownloadStatus always looks up lastDownloadId.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryDownloadStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downLoadReceiver);
        getContentResolver().unregisterContentObserver(downloadObserver);
    }
}
