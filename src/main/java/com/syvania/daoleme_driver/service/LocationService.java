/*
 * Runs a long-lived AMap location client that reports a high-accuracy fix about every 20 seconds.
 * Each fix is sent to EventBus subscribers as a LocationEvent. A fix with both coordinates above
 * zero is also formatted to six decimals, saved under "sp_latest_latitude" and
 * "sp_latest_longitude" (which PushIntentService.requestOrder reads back), and uploaded through
 * postReportPosition. The client is created in onCreate and released in onDestroy or stopService;
 * the service is started, not bound, and asks to be restarted after being killed.
 */
package com.syvania.daoleme_driver.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.LocationEvent;
import com.syvania.daoleme_driver.utils.common.LUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocationService extends Service {

    /**
     * Null means no client is running; initLocation creates one only while it is null, and both
     * release paths reset it to null so the client is never released twice.
     */
    private AMapLocationClient locationClient = null;
    /**
     * Six fixed decimals with a point in any locale, e.g. 31.2 becomes "31.200000". The same strings
     * are saved and uploaded.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Runs for every fix the client delivers; a null fix is skipped entirely and posts no event.
     */
    private final AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(@Nullable AMapLocation loc) {

            try {
                if (loc != null) {
                    double latitude = loc.getLatitude();
                    double longitude = loc.getLongitude();
                    LocationEvent locationEvent = new LocationEvent();

                    // A fix with a zero or negative coordinate gets code 1 and is neither saved
                    // nor uploaded.
                    if (latitude > 0 && longitude > 0) {

                        locationEvent.setCode(0);
                        locationEvent.setLatitude(latitude);
                        locationEvent.setLongitude(longitude);

                        // Stored as strings, e.g. 121.47 becomes "121.470000"; PushIntentService
                        // parses them back with Double.valueOf.
                        SPUtil.put(getApplicationContext(), "sp_latest_latitude", decimalFormat.format(latitude));
                        SPUtil.put(getApplicationContext(), "sp_latest_longitude", decimalFormat.format(longitude));

                        // Latitude is passed first here; uploadLocation swaps the order when it
                        // calls the API.
                        uploadLocation(decimalFormat.format(latitude), decimalFormat.format(longitude));
                    } else {
                        locationEvent.setCode(1);
                    }
                    LUtil.d("------" + locationEvent.toString());
                    // Posted for both codes, so subscribers also hear about unusable fixes.
                    EventBus.getDefault().post(locationEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Besides printing, the exception message is shown to the user as a short toast.
                ToastUtil.showShort(getApplicationContext(), e.getMessage());
            }
        }
    };

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            // Both client creation and the start of location updates happen here, so updates begin
            // as soon as the service exists.
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is ignored; START_STICKY lets the system recreate the service after killing
        // it, and onCreate then restarts location updates.
        return START_STICKY;
    }

    /**
     * 初始化
     */
    private void initLocation() {
        try {
            if (null == locationClient) {
                //初始化client
                locationClient = new AMapLocationClient(this);
                AMapLocationClientOption locationOption = new AMapLocationClientOption();
                //设置定位监听
                locationClient.setLocationListener(locationListener);
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 20 * 1000 = 20000 ms between requested fixes.
                locationOption.setInterval(20 * 1000);
                locationClient.setLocationOption(locationOption);
                // Started only after the listener and options are set, so the first fix already
                // uses high-accuracy mode.
                locationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadLocation(String latitude, String longitude) {
        try {
            // Fire-and-forget: the request runs on the io scheduler, and the success, failure and
            // error handlers are empty, so a failed upload leaves no trace. Note the API takes
            // longitude before latitude.
            RetrofitHelper.jsonApi().postReportPosition(DApp.getSavedUserId(), DApp.getUserToken(), longitude, latitude)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseAction<String>() {
                        @Override
                        protected void onSuc(String msg, String content) {

                        }

                        @Override
                        protected void onFail(String msg) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding is refused; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (null != locationClient) {
                // Stops updates before destroying the client, then drops the reference so
                // stopService cannot release it again.
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the most accurate last-known fix among the enabled providers; returns null with no
     * permission, no cached fix or an exception.
     */
    private Location getLocationByDevice() {
        Location bestLocation = null;
        try {
            LocationManager locationManager = (LocationManager) DApp.getContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);


            // When neither fine nor coarse location is granted, this branch is empty and null is
            // returned.
            if (ActivityCompat.checkSelfPermission(DApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            } else {
                //取各定位源中精度最高的最近位置
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        // A lower getAccuracy() is a smaller error radius; of 15 m and 40 m fixes,
                        // the 15 m one is kept.
                        if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                            bestLocation = location;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bestLocation;
    }

    @Override
    public boolean stopService(Intent name) {
        try {

            if (null != locationClient) {
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.stopService(name);
    }
}
