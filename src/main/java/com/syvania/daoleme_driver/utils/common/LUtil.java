/*
 * Logging entry points whose bodies are all empty, so every call produces no output.
 */
package com.syvania.daoleme_driver.utils.common;

public class LUtil {


    public static void d(Object object) {
    }

    public static void e(Exception ex, String errMsg) {
    }

    public static void json(String json){
    }



}
