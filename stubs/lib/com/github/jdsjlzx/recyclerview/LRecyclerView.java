/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by any registry: a RecyclerView
 * whose LRecyclerViewAdapter gets a refresh header (first row) and a "no more" footer (last row).
 * Dragging down while the list is at its top stretches the header; letting go once it is tall
 * enough (or calling refresh()) shows "正在刷新..." and calls the OnRefreshListener, and
 * refreshComplete(int) closes the header again. */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private final int mRefreshHeight;
    private OnRefreshListener mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private TextView mRefreshHeader;
    private float mLastY = -1;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = dp(50);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            mRefreshHeader = createRow("");
            setHeaderHeight(mRefreshing ? mRefreshHeight : 0);
            ((LRecyclerViewAdapter) adapter).setRefreshHeader(mRefreshHeader);
            ((LRecyclerViewAdapter) adapter).setFooterView(createRow("没有更多了"));
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** Starts a refresh as if the list had been pulled down. */
    public void refresh() {
        if (mPullRefreshEnabled && !mRefreshing && mRefreshHeader != null && mRefreshListener != null) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    /** Ends the refresh; pageSize is the number of rows the refresh loaded (no paging here). */
    public void refreshComplete(int pageSize) {
        mRefreshing = false;
        if (mRefreshHeader != null) {
            setHeaderHeight(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mPullRefreshEnabled || mRefreshing || mRefreshHeader == null || mRefreshListener == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = e.getRawY();
                }
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                int height = mRefreshHeader.getLayoutParams().height;
                if (isOnTop() && (dy > 0 || height > 0)) {
                    setHeaderHeight(height + (int) (dy / 2));
                    if (mRefreshHeader.getLayoutParams().height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** True when the header row is laid out at the top, i.e. the list shows its first rows. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mRefreshListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
        if (mRefreshing) {
            mRefreshHeader.setText("正在刷新...");
        } else if (lp.height >= mRefreshHeight) {
            mRefreshHeader.setText("松开刷新");
        } else {
            mRefreshHeader.setText("下拉刷新");
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, dp(10), 0, dp(10));
        row.setTextColor(Color.GRAY);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setText(text);
        return row;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
