package com.syvania.daoleme_driver.entity;

/**
 * Content of captcha-phone. The code is sent to the phone, so nothing here is read.
 */
public class CaptchaBean {
}
