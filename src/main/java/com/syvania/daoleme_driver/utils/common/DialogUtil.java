/*
 * Shows a full-screen tips dialog with an icon and a message, tracked through static fields so
 * only the most recent dialog is held. Without a click listener, the button row is hidden and,
 * once a handler exists, the dialog closes itself after 2000 ms and posts DIALOG_TIME_OUT. With a
 * listener, two buttons labelled by type appear and the dialog stays open until hidden.
 * hideLoadingDialog dismisses the tracked dialog and drops any pending auto-close.
 */
package com.syvania.daoleme_driver.utils.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvania.daoleme_driver.R;

import org.simple.eventbus.EventBus;

public class DialogUtil {
    /**
     * Each show overwrites this reference. A dialog opened through the five-argument overload
     * without hiding first stays on screen but is no longer tracked.
     */
    private static AlertDialog dialog;
    /**
     * Null until the three-argument overload runs, and until then listener-less dialogs shown
     * directly do not auto-close.
     */
    private static Handler handler;

    /**
     * Only this overload creates the handler. It must be called on a thread with a Looper, and the
     * handler persists for later calls. The dialog shown before is closed first, together with its
     * pending auto-close.
     */
    public static void showDialog(final Context context, int imgIcon, String msg) {
        hideLoadingDialog();
        handler = new Handler();
        showDialog(context, imgIcon, msg, 0, null);
    }

    /**
     * The type is read only when itemsOnClick is non-null. It selects the button labels in
     * setOption.
     */
    public static void showDialog(final Context context, int imgIcon, String msg, int type, final View.OnClickListener itemsOnClick) {
        try {
            dialog = new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置点击屏幕Dialog不消失
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before its window content is replaced. The window's
            // setContentView then swaps out the builder's default layout for dialog_tips.
            dialog.show();
            // 使用window.setContentView,替换整个对话框窗口的布局
            Window window = dialog.getWindow();
            if (window != null) {
                //解决对话框默认白色背景问题
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // MATCH_PARENT on a transparent window makes the dialog cover the whole screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setContentView(R.layout.dialog_tips);

                LinearLayout layout_dialog = (LinearLayout) window.findViewById(R.id.layout_dialog);
                LinearLayout layout_bottom = (LinearLayout) window.findViewById(R.id.layout_bottom);
                if (itemsOnClick == null) {
                    layout_bottom.setVisibility(View.GONE);
                    layout_dialog.setBackgroundResource(R.drawable.shape_dialog_bg);
                } else {
                    layout_bottom.setVisibility(View.VISIBLE);
                    layout_dialog.setBackgroundResource(R.drawable.shape_dialog_white_bg);
                    TextView tv_dialog_left = (TextView) window.findViewById(R.id.tv_dialog_left);
                    TextView tv_dialog_right = (TextView) window.findViewById(R.id.tv_dialog_right);
                    // Both buttons get the same listener, so the listener must tell them apart by
                    // the clicked view.
                    setOption(type, itemsOnClick, tv_dialog_left, tv_dialog_right);
                }

                TextView tv_dialog_text = (TextView) window.findViewById(R.id.tv_dialog_text);
                ImageView iv_dialog_img = (ImageView) window.findViewById(R.id.iv_dialog_img);
                tv_dialog_text.setText(msg);
                iv_dialog_img.setImageResource(imgIcon);
            }
            if (itemsOnClick == null) {
                if (handler != null) {
                    // The auto-close is queued on the shared handler, so hideLoadingDialog can
                    // cancel it before it fires.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                hideLoadingDialog();
                            }
                            // The tag is posted even when context is null and the dialog is left
                            // open.
                            EventBus.getDefault().post(Constant.DIALOG_TIME_OUT);
                        }
                    }, 2000);
                }
            }
        } catch (Exception e) {
            // Failures such as showing on a context whose window is gone are printed, and no
            // dialog appears.
            e.printStackTrace();
        }
    }

    private static void setOption(int type, final View.OnClickListener itemsOnClick, TextView tv_dialog_left, TextView tv_dialog_right) {
        try {
            tv_dialog_left.setOnClickListener(itemsOnClick);
            tv_dialog_right.setOnClickListener(itemsOnClick);
            // An unmatched type leaves the button texts as defined in the layout.
            switch (type) {
                case CALL_2_CUSTOMER:
                    tv_dialog_left.setText("继续呼叫");
                    tv_dialog_right.setText("取消");
                    break;
                case WITHDRAW:
                    tv_dialog_left.setText("继续提现");
                    tv_dialog_right.setText("取消");
                    break;
                case CANCEL_NAVI:
                    tv_dialog_left.setText("确定");
                    tv_dialog_right.setText("取消");
                    break;
                case EXIT_USER:
                    tv_dialog_left.setText("确认");
                    tv_dialog_right.setText("取消");
                    break;
                case START_TRIP:
                    tv_dialog_left.setText("确定");
                    tv_dialog_right.setText("取消");
                    break;
                case CANCEL_ORDER:
                    tv_dialog_left.setText("确认取消");
                    tv_dialog_right.setText("继续等待");
                    break;
                case CLEARING_FEE:
                    tv_dialog_left.setText("稍后结算");
                    tv_dialog_right.setText("立即结算");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Codes for the type argument. In each case the first label goes on the left button and the
     * second on the right.
     */
    public static final int CALL_2_CUSTOMER = 1; //继续呼叫
    public static final int WITHDRAW = 2;
    public static final int CANCEL_NAVI = 3; //取消导航
    public static final int EXIT_USER = 4;
    public static final int START_TRIP = 5;
    public static final int CANCEL_ORDER = 6;
    public static final int CLEARING_FEE = 7;//计算费用- 结算费用

    /**
     * Does nothing when no dialog or handler exists yet.
     */
    public static void hideLoadingDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (handler != null) {
                // A null token removes every pending runnable on this handler, including the
                // auto-close, so a hidden dialog posts no DIALOG_TIME_OUT.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
