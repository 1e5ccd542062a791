package com.syvania.daoleme_driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's button-like text view. Layouts style it with android: attributes only (background,
 * text colour, padding), so it adds nothing to TextView beyond being inflatable by this name.
 */
public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
