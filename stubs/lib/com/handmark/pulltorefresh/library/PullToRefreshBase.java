/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by any
 * registry: a vertical layout holding a scrollable view between a header and a footer, both closed.
 * Dragging down while the view is scrolled to its top (PULL_FROM_START) stretches the header,
 * dragging up at its bottom (PULL_FROM_END) the footer; letting go once it is tall enough shows
 * "正在刷新..." and calls onPullDownToRefresh / onPullUpToRefresh, and onRefreshComplete() closes
 * it again. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two of the library's modes exist here; the library also has DISABLED, BOTH and
     * MANUAL_REFRESH_ONLY, so this stub cannot pull from both ends at once.
     */
    public enum Mode {
        /** Pull down at the top to refresh. */
        PULL_FROM_START,
        /** Pull up at the bottom to refresh. */
        PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mRefreshHeight;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = createIndicator();
        mFooter = createIndicator();
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the view that scrolls the content. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Views declared inside this one in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Both indicators close at once, even when no refresh is running; the library only resets
     * while refreshing, and scrolls the indicator shut with an animation.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        setIndicatorHeight(mHeader, 0);
        setIndicatorHeight(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches pass on to the content here, so it can still scroll; by
        // default the library intercepts and consumes them until the refresh ends.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop && pullingIndicator(dy) != null) {
                    mInitialY = ev.getY();
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return pullingIndicator(1) != null || pullingIndicator(-1) != null;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mInitialY;
                if (!mBeingDragged) {
                    if (Math.abs(dy) <= mTouchSlop || pullingIndicator(dy) == null) {
                        return false;
                    }
                    mBeingDragged = true;
                }
                TextView indicator = pullingIndicator(dy);
                setIndicatorHeight(mHeader, indicator == mHeader ? (int) (dy / 2) : 0);
                setIndicatorHeight(mFooter, indicator == mFooter ? (int) (-dy / 2) : 0);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                float dy = event.getY() - mInitialY;
                TextView indicator = pullingIndicator(dy);
                // Unlike the library, a cancelled drag closes the indicators rather than
                // refreshing. A release past the threshold also refreshes here with no listener
                // set, and then further pulls are blocked until onRefreshComplete.
                if (indicator != null && event.getActionMasked() == MotionEvent.ACTION_UP
                        && indicator.getLayoutParams().height >= mRefreshHeight) {
                    startRefresh(indicator);
                } else {
                    setIndicatorHeight(mHeader, 0);
                    setIndicatorHeight(mFooter, 0);
                }
                return true;
            }
            default:
                return mBeingDragged;
        }
    }

    /** The header or footer a drag by dy would open, or null when the mode or position forbids it. */
    private TextView pullingIndicator(float dy) {
        if (dy > 0 && mMode == Mode.PULL_FROM_START && !mRefreshableView.canScrollVertically(-1)) {
            return mHeader;
        }
        if (dy < 0 && mMode == Mode.PULL_FROM_END && !mRefreshableView.canScrollVertically(1)) {
            return mFooter;
        }
        return null;
    }

    private void startRefresh(TextView indicator) {
        mRefreshing = true;
        setIndicatorHeight(indicator, mRefreshHeight);
        if (mOnRefreshListener == null) {
            return;
        }
        if (indicator == mHeader) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setIndicatorHeight(TextView indicator, int height) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.height = height;
        indicator.setLayoutParams(lp);
        if (mRefreshing) {
            indicator.setText("正在刷新...");
        } else if (height >= mRefreshHeight) {
            indicator.setText("松开刷新");
        } else {
            indicator.setText(indicator == mHeader ? "下拉刷新" : "上拉加载");
        }
    }

    private TextView createIndicator() {
        TextView indicator = new TextView(getContext());
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.GRAY);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return indicator;
    }
}
