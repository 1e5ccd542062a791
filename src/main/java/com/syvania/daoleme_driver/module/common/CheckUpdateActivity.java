/*
 * Shows an update prompt with the new version and its description, and downloads and installs the
 * APK when the user taps update. A tap first checks the storage and phone-state permissions on
 * Android 6.0 and later. It then enqueues the download with the system DownloadManager into the
 * public Downloads folder under apk_name, and remembers its id in lastDownloadId. Two listeners
 * watch that download and both call queryDownloadStatus: a completion broadcast receiver while the
 * screen is resumed, and a content observer from enqueue until destroy. On success the file is
 * installed and the screen closes; on failure the download is removed and the button re-enabled. A
 * forced update hides both close controls.
 */
package com.syvania.daoleme_driver.module.common;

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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;

import rx.functions.Action1;

/**
 * 检查更新页面
 */
public class CheckUpdateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These values all come from the launching intent. apk_name is both the download file name and
     * the name of the file installed later, so the two paths must agree.
     */
    private String apk_url;
    private String version_name;
    private String apk_name;
    private String desc;
    private TextView mTvVersionName;
    private TextView mTvUpdate;
    /**
     * True for a forced update; defaults to false when the extra is missing.
     */
    private boolean mIs_force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);

        getIntentData();
        initView();
        setValue();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        apk_url = intent.getStringExtra("apk_url");
        version_name = intent.getStringExtra("version_name");
        apk_name = intent.getStringExtra("apk_name");
        desc = intent.getStringExtra("desc");
        mIs_force = intent.getBooleanExtra("is_force",false);
    }

    private void initView() {
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);

        TextView mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvDesc.setText(desc);

        mTvUpdate.setOnClickListener(this);

        final ImageView iv_update_close = (ImageView) findViewById(R.id.iv_update_close);
        final TextView tv_cancel_update = (TextView) findViewById(R.id.tv_cancel_update);

        // For a forced update, both the close icon and the cancel text are hidden, so neither of
        // them can dismiss the screen.
        if(mIs_force){
            iv_update_close.setVisibility(View.GONE);
            tv_cancel_update.setVisibility(View.GONE);
        }else{
            iv_update_close.setVisibility(View.VISIBLE);
            tv_cancel_update.setVisibility(View.VISIBLE);
        }

        tv_cancel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setValue() {
        // For a version_name of "2.3.1" this shows "v2.3.1"; a missing extra shows "vnull".
        mTvVersionName.setText("v"+version_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completion broadcasts are only received between onResume and onPause.
        registerReceiver(downLoadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the register in onResume, because unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(downLoadReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_update:
                requestPermissions();
                break;
        }
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请多个权限
            RxPermissions rxPermissions = RxPermissions.getInstance(this);
            // RxPermissions emits one Boolean that is true only when both permissions are granted.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // Disabling the button keeps a second tap from enqueuing another
                                // download of the same file.
                                mTvUpdate.setEnabled(false);
                                startDownload();
                            } else {
                                // Oups permission denied
                                showTipsDialog();
                            }
                        }
                    });
        } else {
            // Below Android 6.0 there is no runtime check, so the download starts right away.
            startDownload();
            mTvUpdate.setEnabled(false);
        }
    }

    /**
     * 显示缺少权限对话框
     */
    private void showTipsDialog() {
        // The positive button opens this app's system settings page so the user can grant the
        // missing permissions there.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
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

    // 通过downloadId来标识是哪一个下载，所以要保存下来
    private long lastDownloadId = 0L;
    /**
     * Set in startDownload; until then a status query fails inside its try block, and the
     * exception is only logged.
     */
    private DownloadManager downloadManager;

    /**
     * Reads the single row for lastDownloadId and updates the button, installs the APK, or clears
     * the download, depending on its status.
     */
    private void queryDownloadStatus() {
        try{
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(lastDownloadId);
            Cursor c = downloadManager.query(query);
            // moveToFirst is false when no row matches the id, for example after the download was
            // removed, and then nothing is done.
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int fileSize = c.getInt(fileSizeIdx);
                int bytesDL = c.getInt(bytesDLIdx);
                // For 512000 of 2048000 bytes this is 25.0, logged as "25.00". A zero total gives
                // NaN for 0/0, which fails the > 0 test, so nothing is logged.
                float down_percent = (float) bytesDL / (float) fileSize * 100;
                if (down_percent > 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    String percent = df.format(down_percent);
                    Log.d("percent", percent);
                }
                // Paused and pending leave the UI alone; only running, successful and failed
                // change anything.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED: {
                        break;
                    }
                    case DownloadManager.STATUS_PENDING: {
                        break;
                    }
                    case DownloadManager.STATUS_RUNNING: {
                        //正在下载
                        try {
                            // The content observer has no handler, so it can call in off the main
                            // thread; UI work is therefore posted with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvUpdate.setText("下载中...");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        //完成
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both the receiver and the observer can report success. The
                                    // first run calls finish(), so this check stops a second
                                    // install attempt.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // This must match the destination set in startDownload: the
                                    // public Downloads directory plus apk_name.
                                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                                    Utils.install(path + "/" + apk_name, getApplicationContext());
                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case DownloadManager.STATUS_FAILED: {
                        //清除已下载的内容
                        downloadManager.remove(lastDownloadId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvUpdate.setText("立即更新");
                                mTvUpdate.setEnabled(true);
                            }
                        });
                        break;
                    }
                }
            }
            if (c != null) {
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 广播监听下载的各个状态
    private final DownloadCompleteReceiver downLoadReceiver = new DownloadCompleteReceiver();

    private static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * No handler is given, so onChange is delivered on whatever thread sends the change
     * notification.
     */
    private final DownloadChangeObserver downloadObserver = new DownloadChangeObserver(null);

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every completion broadcast triggers a fresh query by id, so the result does not
            // depend on the intent's contents.
            queryDownloadStatus();
        }
    }

    private class DownloadChangeObserver extends ContentObserver {
        DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Fires on every change under CONTENT_URI, since the observer is registered for
            // descendants too, so progress, completion and failure all trigger a query.
            queryDownloadStatus();
        }
    }

    private void startDownload() {
        try{
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // 指定更新URL
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk_url));
            // 指定下载到SDCard的什么位置
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apk_name);
            // The system notification stays visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            // enqueue returns the id that every later status query filters on.
            lastDownloadId = downloadManager.enqueue(request);

            // 注册内容观察者，监听下载状态
            getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        }catch (Exception e){
            e.printStackTrace();
            // If building or enqueuing the request throws, the button is re-enabled so the user
            // can try again.
            mTvUpdate.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the observer that startDownload registered; the receiver is already unregistered
        // in onPause.
        getContentResolver().unregisterContentObserver(downloadObserver);
    }
}
