package com.syvania.daoleme_driver.utils.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Must be called on a thread with a Looper (the callers use the main thread).
 */
public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
