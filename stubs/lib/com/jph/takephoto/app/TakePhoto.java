/* Stand-in for TakePhoto (com.jph.takephoto), not served by any registry: only the members the app
 * and its base classes use. Picks an image from documents or the camera through activity results,
 * compresses it to a JPEG in the cache dir and hands the result to a TakeResultListener. */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /**
     * Starts the camera, which writes the photo to outPutUri.
     */
    void onPickFromCapture(Uri outPutUri);

    /**
     * Starts a document picker for one image.
     */
    void onPickFromDocuments();

    /**
     * Every later result is compressed with config. Compression runs synchronously when the
     * result arrives, so showCompressDialog has no progress to show and is not used.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /**
     * Restores the pending capture Uri and the compress config saved by onSaveInstanceState.
     */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /**
     * Must receive the host's activity results; codes that are not its own are ignored.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
