package com.syvania.daoleme_driver.utils.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Formatting, device and package helpers.
 */
public class Utils {

    /**
     * Money as plain text with two decimals, "." as separator and no grouping or symbol, so it can
     * be parsed back with Double.valueOf: 12.5 gives "12.50", 0 gives "0.00". The sign is dropped
     * (-5 gives "5.00"): callers that show an outgoing amount put their own "-" before it.
     */
    public static String formatMoney(double money) {
        return BigDecimal.valueOf(Math.abs(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * A distance in metres: below 1000 as whole metres ("850m"), from 1000 on in kilometres with
     * one decimal ("2.3km").
     */
    public static String formatDistance(double distance) {
        if (distance < 1000) {
            return String.format(Locale.US, "%dm", Math.round(distance));
        }
        return String.format(Locale.US, "%.1fkm", distance / 1000);
    }

    /**
     * The app's versionCode, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * The app's versionName, or "" if the package can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The Android release for an API level, for example 26 gives "Android 8.0".
     */
    public static String getDeviceVersion(int sdkInt) {
        switch (sdkInt) {
            case 14:
                return "Android 4.0";
            case 15:
                return "Android 4.0.3";
            case 16:
                return "Android 4.1";
            case 17:
                return "Android 4.2";
            case 18:
                return "Android 4.3";
            case 19:
                return "Android 4.4";
            case 20:
                return "Android 4.4W";
            case 21:
                return "Android 5.0";
            case 22:
                return "Android 5.1";
            case 23:
                return "Android 6.0";
            case 24:
                return "Android 7.0";
            case 25:
                return "Android 7.1";
            case 26:
                return "Android 8.0";
            case 27:
                return "Android 8.1";
            case 28:
                return "Android 9";
            case 29:
                return "Android 10";
            case 30:
                return "Android 11";
            case 31:
                return "Android 12";
            case 32:
                return "Android 12L";
            case 33:
                return "Android 13";
            case 34:
                return "Android 14";
            case 35:
                return "Android 15";
            default:
                return "API " + sdkInt;
        }
    }

    /**
     * Screen width in pixels.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Seconds as "HH:mm:ss"; hours keep counting past 24, for example 90061 gives "25:01:01".
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Masks the middle four digits of an 11-digit phone number: "13812345678" gives
     * "138****5678". Anything else is returned unchanged.
     */
    public static String hidePhone(String phone) {
        if (phone == null) {
            return null;
        }
        return phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }

    /**
     * True for a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean verifyPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * True when location by GPS or by network is switched on.
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * The CPU's name (the "Hardware" line of /proc/cpuinfo, else "model name", else "Processor")
     * and its maximum frequency in kHz; a part that can't be read is "".
     */
    public static String[] getCpuInfo() {
        String hardware = "";
        String modelName = "";
        String processor = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] pair = line.split(":", 2);
                if (pair.length < 2) {
                    continue;
                }
                String key = pair[0].trim();
                String value = pair[1].trim();
                if (key.equals("Hardware") && hardware.isEmpty()) {
                    hardware = value;
                } else if (key.equals("model name") && modelName.isEmpty()) {
                    modelName = value;
                } else if (key.equals("Processor") && processor.isEmpty()) {
                    processor = value;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String maxFreq = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            if (line != null) {
                maxFreq = line.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = !hardware.isEmpty() ? hardware : !modelName.isEmpty() ? modelName : processor;
        return new String[]{name, maxFreq};
    }

    /**
     * Opens the system installer for a downloaded apk.
     */
    public static void install(String apkPath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
