/* Stand-in for TakePhoto (com.jph.takephoto), not served by any registry: our own implementation
 * written from the app's calls. Starts the picker or camera for a result from the host Activity or
 * support Fragment (the camera writes through the app's FileProvider), reads the chosen image
 * through the ContentResolver, writes a JPEG in the cache dir within the CompressConfig limits and
 * reports to the TakeResultListener. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    // Support fragments may only use the lower 16 bits of a request code.
    private static final int RC_PICK_FROM_CAPTURE = 1001;
    private static final int RC_PICK_FROM_DOCUMENTS = 1002;
    private static final String KEY_CAPTURE_URI = "takephoto_capture_uri";
    private static final String KEY_COMPRESS_CONFIG = "takephoto_compress_config";
    private static final int MIN_QUALITY = 10;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    /**
     * The fragment starts the intents itself, so the results come back to its onActivityResult.
     */
    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable(KEY_CAPTURE_URI);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS_CONFIG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_CAPTURE_URI, captureUri);
        outState.putSerializable(KEY_COMPRESS_CONFIG, compressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        captureUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toProviderUri(outPutUri));
        startForResult(intent, RC_PICK_FROM_CAPTURE);
    }

    /**
     * The camera app is given the file through the app's FileProvider ("<package>.fileprovider"),
     * as a file:// Uri can't be handed to another app; the result is read from the file itself.
     */
    private Uri toProviderUri(Uri uri) {
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        Context context = getContext();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }

    @Override
    public void onPickFromDocuments() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(intent, RC_PICK_FROM_DOCUMENTS);
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(TImage.of(null)), "没有找到可用的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_CAPTURE && requestCode != RC_PICK_FROM_DOCUMENTS) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        // The camera writes to the Uri given at capture time; the picker returns its own Uri.
        Uri uri;
        if (requestCode == RC_PICK_FROM_CAPTURE) {
            uri = captureUri;
        } else {
            uri = data == null ? null : data.getData();
        }
        if (uri == null) {
            listener.takeFail(TResult.of(TImage.of(null)), "没有获取到图片");
            return;
        }
        TImage image = TImage.of(ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        TResult result = TResult.of(image);
        if (compressConfig == null) {
            listener.takeSuccess(result);
            return;
        }
        String compressPath;
        try {
            compressPath = compress(uri, compressConfig);
        } catch (IOException e) {
            compressPath = null;
        }
        if (compressPath == null) {
            listener.takeFail(result, "图片读取失败");
        } else {
            image.setCompressPath(compressPath);
            listener.takeSuccess(result);
        }
    }

    private Context getContext() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /**
     * Scales the image so neither side exceeds maxPixel, then lowers the JPEG quality in steps of
     * 10 (down to 10) until the file fits maxSize. Returns the written file's path, or null when
     * the image cannot be decoded.
     */
    private String compress(Uri uri, CompressConfig config) throws IOException {
        Context context = getContext();
        ContentResolver resolver = context.getContentResolver();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        // Power-of-two subsampling while decoding keeps memory low; the exact size is set below.
        int maxPixel = config.getMaxPixel();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        if (maxPixel > 0) {
            while (longest / (sampleSize * 2) >= maxPixel) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        in = resolver.openInputStream(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (maxPixel > 0 && Math.max(width, height) > maxPixel) {
            float scale = (float) maxPixel / Math.max(width, height);
            int scaledWidth = Math.max(1, Math.round(width * scale));
            int scaledHeight = Math.max(1, Math.round(height * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        int maxSize = config.getMaxSize();
        int quality = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize && quality > MIN_QUALITY) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), "takephoto");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = File.createTempFile("compress_", ".jpg", dir);
        OutputStream os = new FileOutputStream(out);
        try {
            bytes.writeTo(os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }
}
