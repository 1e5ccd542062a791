/* Stand-in for RxPermissions 0.8 (com.tbruyelle.rxpermissions, RxJava 1), not served by any registry:
 * request(permissions...) gives an Observable that, when subscribed, checks every permission against
 * the app's context and emits once whether all of them are granted. It does not itself ask the user;
 * a permission counts as granted only if the system (or a test, through the shadow application)
 * has granted it. */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {

    private static RxPermissions sSingleton;

    private final Context mCtx;

    private RxPermissions(Context ctx) {
        mCtx = ctx;
    }

    public static RxPermissions getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (sSingleton == null || sSingleton.mCtx != app) {
            sSingleton = new RxPermissions(app);
        }
        return sSingleton;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(isGranted(permissions));
            }
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mCtx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
