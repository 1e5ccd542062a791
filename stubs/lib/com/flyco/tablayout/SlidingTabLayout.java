/* Stand-in for FlycoTabLayout (com.flyco.tablayout.SlidingTabLayout), not served by any registry:
 * setViewPager builds one tab per page, titled with the adapter's getPageTitle, each with a hidden
 * MsgView badge. Tapping a tab shows its page; whenever the page changes the tab is selected (white
 * text, the others half-transparent white, a white line under it), so the strip wants a coloured
 * android:background in the layout. Tabs share the width equally unless setTabWidth(dp) fixes it;
 * the strip scrolls sideways when they do not fit. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab text colours, indicator colour and indicator height are fixed in code, and the constructor
 * reads no XML attributes from attrs, unlike FlycoTabLayout, whose tl_ attributes set these.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TEXT_SELECT_COLOR = Color.WHITE;
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#AAFFFFFF");

    private final LinearLayout mTabsContainer;
    private final List<TextView> mTitles = new ArrayList<>();
    private final List<MsgView> mMsgViews = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mTabWidth;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.WHITE);
        mIndicatorHeight = dp2px(2);
    }

    /**
     * A null ViewPager or adapter fails here with a NullPointerException, unlike FlycoTabLayout,
     * which first checks both and throws an IllegalStateException.
     */
    public void setViewPager(ViewPager vp) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        mTitles.clear();
        mMsgViews.clear();
        int count = vp.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = vp.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        updateTabSelection(vp.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        mViewPager.setCurrentItem(currentTab);
        updateTabSelection(currentTab);
    }

    /** Width of every tab in dp; 0 or less shares the strip's width equally. */
    public void setTabWidth(float tabWidth) {
        mTabWidth = tabWidth;
        updateTabStyles();
    }

    public MsgView getMsgView(int position) {
        return mMsgViews.get(position);
    }

    /** Shows the badge of a tab with the number in it (99+ above 99). */
    public void showMsg(int position, int num) {
        MsgView msgView = mMsgViews.get(position);
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        msgView.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        mMsgViews.get(position).setVisibility(View.GONE);
    }

    private void addTab(final int position, String title) {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView tvTitle = new TextView(getContext());
        tvTitle.setId(View.generateViewId());
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(tvTitle, titleLp);

        MsgView msgView = new MsgView(getContext(), null);
        msgView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams msgLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgLp.addRule(RelativeLayout.RIGHT_OF, tvTitle.getId());
        msgLp.addRule(RelativeLayout.ALIGN_TOP, tvTitle.getId());
        msgLp.leftMargin = dp2px(2);
        msgLp.topMargin = -dp2px(8);
        tab.addView(msgView, msgLp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
                updateTabSelection(position);
            }
        });
        mTabsContainer.addView(tab);
        mTitles.add(tvTitle);
        mMsgViews.add(msgView);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = mTabWidth > 0
                    ? new LinearLayout.LayoutParams(dp2px(mTabWidth), ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            mTabsContainer.getChildAt(i).setLayoutParams(lp);
        }
    }

    private void updateTabSelection(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setTextColor(i == position ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        if (position >= 0 && position < mTabsContainer.getChildCount()) {
            View tab = mTabsContainer.getChildAt(position);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentTab < 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
