package com.syvania.daoleme_driver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.syvania.daoleme_driver.R;

/**
 * A corner label: a right triangle filling the view's top-left half, with a short white text
 * written along the diagonal. The triangle starts in the primary colour.
 */
public class TriangleLabelView extends View {
    private final Paint mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTrianglePath = new Path();
    private String mPrimaryText = "";

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setTriangleBackgroundColor(int color) {
        mTrianglePaint.setColor(color);
        invalidate();
    }

    public void setPrimaryText(String text) {
        mPrimaryText = text;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTrianglePath.reset();
        mTrianglePath.moveTo(0, 0);
        mTrianglePath.lineTo(w, 0);
        mTrianglePath.lineTo(0, h);
        mTrianglePath.close();
        // A quarter of the shorter side keeps two Chinese characters inside the triangle.
        mTextPaint.setTextSize(Math.min(w, h) / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mTrianglePath, mTrianglePaint);
        if (TextUtils.isEmpty(mPrimaryText)) {
            return;
        }
        // The text is centred on the line from the corner to the hypotenuse's midpoint, a little
        // nearer the hypotenuse, and turned to run parallel to it.
        float cx = getWidth() * 0.32f;
        float cy = getHeight() * 0.32f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.save();
        canvas.rotate(-45, cx, cy);
        canvas.drawText(mPrimaryText, cx, baseline, mTextPaint);
        canvas.restore();
    }
}
