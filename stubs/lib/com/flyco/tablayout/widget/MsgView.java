/* Stand-in for FlycoTabLayout (com.flyco.tablayout), not served by any registry: the small badge a
 * SlidingTabLayout shows on a tab (unread count, white text on a rounded background).
 * setBackgroundColor recolours the rounded background instead of replacing it with a square. */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(9 * density);
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setMinWidth((int) (18 * density + 0.5f));
        setMinHeight((int) (18 * density + 0.5f));
        int padding = (int) (4 * density + 0.5f);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }
}
