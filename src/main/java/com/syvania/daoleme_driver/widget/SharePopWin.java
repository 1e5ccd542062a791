package com.syvania.daoleme_driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvania.daoleme_driver.R;

/**
 * Share target chooser: "微信好友" (layout_wechat) and "朋友圈" (layout_circle) go to the caller's
 * listener, which shares and dismisses; "取消" (btn_cancel) only closes the popup.
 */
public class SharePopWin extends PopupWindow {

    public SharePopWin(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        view.findViewById(R.id.layout_wechat).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.layout_circle).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background: Back and taps outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
