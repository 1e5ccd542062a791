/*
 * Wires a TakePhoto instance into the activity lifecycle for screens that shoot or pick a photo.
 * Creation, state saving and activity results are forwarded to it before BaseActivity sees them,
 * and its three outcome callbacks are relayed to abstract hooks that the subclass implements.
 * configCompress shrinks the picture, and toRequestBody turns text fields into request parts to
 * send with it.
 */
package com.syvania.daoleme_driver.base;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/*
 * 带拍照/选图的基类Activity
 */

public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    /**
     * Created before BaseActivity.onCreate runs the subclass hooks, so it is ready before any tap.
     */
    protected TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is both host and result listener, so the outcome comes back to takeSuccess,
        // takeFail or takeCancel below.
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees each result first, and super still receives it too, so the subclass's
        // other requests are unaffected.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩配置：最长边不超过800像素，文件不超过100KB
     */
    protected void configCompress(TakePhoto takePhoto) {
        // 102400 bytes is 100 × 1024, the 100KB cap. With an 800-pixel longest edge, a 4000×3000
        // photo comes out at most 800×600.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(102400)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 将String字符串转化为RequestBody（multipart 文本部分）
     */
    protected RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    public void takeSuccess(TResult result) {
        getPhotoSuccess(result);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        getPhotoFail(result, msg);
    }

    @Override
    public void takeCancel() {
        getPhotoCancel();
    }

    /**
     * 获取图片成功，result.getImage().getCompressPath() 为压缩后的文件
     */
    protected abstract void getPhotoSuccess(TResult result);

    /**
     * 获取图片失败
     */
    protected abstract void getPhotoFail(TResult result, String msg);

    /**
     * 取消获取图片
     */
    protected abstract void getPhotoCancel();
}
