package com.calbetor.sdk.common.ads.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbetor.sdk.common.dynamic.util.ScreenUtil;

/**
 * ImageView that draws only a bitmap given through setImage, filled through a BitmapShader into
 * the chosen shape. initViews sets MODE_ROUND with a 10dp radius.
 */
@SuppressLint("AppCompatCustomView")
public class CornerImageView extends ImageView {

    private static final int MODE_NONE = 0;
    private static final int MODE_CIRCLE = 1;
    private static final int MODE_ROUND = 2;
    private static final int MODE_ROUND_TOP = 3;
    private static final int MODE_ROUND_BOTTOM = 4;
    private int currMode = MODE_NONE;
    private int currRound;
    private Bitmap bitmap;
    private Paint mPaint;
    private Path path = new Path();
    private RectF rectF = new RectF();
    private BitmapShader bitmapShader;
    private Matrix matrix = new Matrix();
    private float[] radii = new float[8];

    public CornerImageView(Context context) {
        super(context);
        this.currRound = ScreenUtil.dip2px(context, 10);
        initViews();
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.currRound = ScreenUtil.dip2px(context, 10);
        initViews();
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.currRound = ScreenUtil.dip2px(context, 10);
        initViews();
    }

    /**
     * Needs at least 8 values: an x,y radius pair per corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect reads them. Fewer values throw.
     */
    private void fillRadii(float... actualRadii) {
        System.arraycopy(actualRadii, 0, radii, 0, 8);
    }

    private void initViews() {
        this.currMode = MODE_ROUND;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }


    /**
     * super.onDraw is not called, so images set through the normal ImageView setters are never
     * drawn. Nothing shows until setImage supplies a shader.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        canvas.save();

        // getCropToPadding exists only from API 16.
        if (Build.VERSION.SDK_INT >= 16 && getCropToPadding()) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                    scrollX + getRight() - getLeft() - getPaddingRight(),
                    scrollY + getBottom() - getTop() - getPaddingBottom());
        }
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mPaint.reset();

        if (bitmapShader != null) {
            if (currMode == MODE_CIRCLE) {
                mPaint.setShader(bitmapShader);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, mPaint);
            } else if (currMode == MODE_ROUND) {
                mPaint.setShader(bitmapShader);
                canvas.drawRoundRect(rectF, currRound, currRound, mPaint);
            } else if (currMode == MODE_ROUND_TOP || currMode == MODE_ROUND_BOTTOM) {
                mPaint.setShader(bitmapShader);
                canvas.drawPath(path, mPaint);
            } else {
                mPaint.setShader(bitmapShader);
                canvas.drawPath(path, mPaint);
            }
        }
        // Restores to the count taken before save(), so the clip and translate do not leak to
        // later drawing.
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currMode == MODE_CIRCLE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Circle mode squares the view to its smaller side, so the circle fits.
            final int circleWidth = Math.min(getMeasuredHeight(), getMeasuredWidth());
            setMeasuredDimension(circleWidth, circleWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // The rect and path are rebuilt on every measure, so they follow the current size and
        // padding.
        path.reset();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = getMeasuredWidth() - getPaddingRight();
        rectF.bottom = getMeasuredHeight() - getPaddingBottom();
        if (currMode == MODE_ROUND) {
            fillRadii(currRound, currRound, currRound, currRound, currRound, currRound, currRound, currRound);
        } else if (currMode == MODE_ROUND_TOP) {
            fillRadii(currRound, currRound, currRound, currRound, 0, 0, 0, 0);
        } else if (currMode == MODE_ROUND_BOTTOM) {
            fillRadii(0, 0, 0, 0, currRound, currRound, currRound, currRound);
        } else {
            fillRadii(0, 0, 0, 0, 0, 0, 0, 0);
        }
        path.addRoundRect(rectF, radii, Path.Direction.CCW);

        if (bitmapShader == null) return;
        if (bitmap == null) return;
        if (getMeasuredHeight() <= 0 || getMeasuredWidth() <= 0) return;

        // scale the bitmap so it covers the whole view
        matrix.reset();
        // Cover scaling with the larger ratio. A 200x100 view with a 100x100 bitmap gives ratios 2
        // and 1, so the scale is 2. There is no translation, so the overflow is cut from the right
        // and bottom, not centered.
        float scale = Math.max((float) getMeasuredWidth() / bitmap.getWidth(), (float) getMeasuredHeight() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
    }

    public void setImage(Bitmap bitmap) {
        // A null bitmap is ignored and the previous image is kept.
        if (bitmap == null) return;
        // CLAMP repeats the edge pixels wherever the scaled bitmap ends before the shape does.
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.bitmap = bitmap;
        invalidate();
    }
}
