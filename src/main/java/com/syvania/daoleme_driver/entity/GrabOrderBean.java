/*
 * Declares an empty class with no fields or methods, usable only as a type.
 */
package com.syvania.daoleme_driver.entity;

public class GrabOrderBean {
}
