package com.syvania.daoleme_driver.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps every setting in one SharedPreferences file. put stores a value by its type, and get reads
 * it back by the type of the default, so the default must have the type that was stored.
 */
public class SPUtil {
    private static final String FILE_NAME = "daoleme_driver_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Strings, ints and booleans are stored as such; any other value as its toString(). A null
     * value removes the key, so a later get returns the default.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Returns a String, Integer or Boolean as the default is one, or the default when the key is
     * not stored.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }
        return sp.contains(key) ? sp.getAll().get(key) : defaultValue;
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
