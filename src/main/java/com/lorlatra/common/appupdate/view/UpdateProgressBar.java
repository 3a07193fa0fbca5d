/*
 * Draws a horizontal download progress bar with a percentage label, in one of two layouts chosen
 * by a style attribute. The constructor reads colors, sizes and the max and current values from
 * XML attributes, builds the paints, then applies max and progress. setProgress refreshes the
 * label text and its width and requests a redraw. onDraw recomputes every rectangle from the
 * current view size before drawing. The default style centers the bar vertically with the label at
 * its right end; the other places it near the bottom with a round thumb and a nine-patch bubble
 * whose label follows the thumb.
 */
package com.lorlatra.common.appupdate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorlatra.common.appupdate.R;

public class UpdateProgressBar extends View {

    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private Paint mProgressDotPaint;
    /**
     * Refilled on each frame by the calculate methods instead of being allocated in onDraw.
     */
    private final RectF mBgRectF = new RectF(0, 0, 0, 0);
    private final RectF mProgressRectF = new RectF(0, 0, 0, 0);

    /**
     * Created only for the non-default style, which is also the only style that calls
     * calculateStyleOneRect and draws the bubble.
     */
    private NinePatch mProgressBgNp;//进度条背景
    private RectF mNinePatchRectF;

    private int mCurrentProgress = 0;
    private float mBarHeight;//进度条高度
    private float mRoundCorner = 0;//进度条圆角
    private int mTextMargin = 0;//文字与进度条间距
    private int mHorizontalMargin = 0;//横向左右间距
    private int mBottomMargin = 20;//底部间距
    private int mMaxProgress;
    private int mProgressColor;
    private int mBgColor;
    private float mTextSize;
    private int mTextColor;
    /**
     * Width of "100%" in the text paint. The default style reserves this much space on the right,
     * so the bar length does not shift as the label grows.
     */
    private float mDrawMaxTextWidth;
    private float mDrawTextWidth;
    private float mDrawTextPointX;
    private float mDrawTextPointY;
    private float mProgressX;
    private float mProgressY;
    private String mCurrentDrawText;
    private boolean mDefaultStyle;


    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.UpdateProgressBar, defStyleAttr, 0);
        mProgressColor = ta.getColor(R.styleable.UpdateProgressBar_update_progress_pb_color,
                context.getResources().getColor(R.color.update_dialog_default_pb_progress));
        mBgColor = ta.getColor(R.styleable.UpdateProgressBar_update_progress_bg_color,
                context.getResources().getColor(R.color.update_dialog_default_pb_bg));

        // The fallbacks are raw pixel values, used when the attribute is absent.
        mBarHeight = ta.getDimension(R.styleable.UpdateProgressBar_update_progress_bar_height, 12);
        mRoundCorner = ta.getDimension(R.styleable.UpdateProgressBar_update_progress_round_corner,
                6);
        mTextSize = ta.getDimension(R.styleable.UpdateProgressBar_update_progress_text_size,
                20);
        mTextColor = ta.getColor(R.styleable.UpdateProgressBar_update_progress_text_color,
                context.getResources().getColor(R.color.update_dialog_default_pb_progress));
        mDefaultStyle = ta.getBoolean(R.styleable.UpdateProgressBar_update_progress_style_default, true);
        // The paints must exist before setMax and setProgress run, because setProgress measures
        // the label with mTextPaint.
        initializePainters();
        setMax(ta.getInt(R.styleable.UpdateProgressBar_update_progress_max, 100));
        setProgress(ta.getInt(R.styleable.UpdateProgressBar_update_progress_current, 0));
        ta.recycle();

    }

    private void calculateDefaultRect() {
        // The bar ends before the reserved label space: the width minus right padding, margin,
        // widest label and gap.
        float bgRight = getWidth() - getPaddingRight() - mHorizontalMargin
                - mDrawMaxTextWidth - mTextMargin;
        mBgRectF.left = getPaddingLeft() + mHorizontalMargin;
        mBgRectF.top = getHeight() / 2f - mBarHeight / 2;
        mBgRectF.right = bgRight;
        mBgRectF.bottom = getHeight() / 2f + mBarHeight / 2;

        mProgressRectF.left = getPaddingLeft() + mHorizontalMargin;
        mProgressRectF.top = getHeight() / 2f - mBarHeight / 2;
        // The filled length scales the bar by current/max. For example, a 400 px bar at 50 of 100
        // gives 200 plus the left edge.
        mProgressRectF.right = (bgRight - mProgressRectF.left) * mCurrentProgress / mMaxProgress + mProgressRectF.left;
        mProgressRectF.bottom = getHeight() / 2f + mBarHeight / 2;


        mDrawTextPointX = getWidth() - mHorizontalMargin - mDrawTextWidth;
        // Centers the text vertically: with ascent -15 and descent 5, the baseline lands at
        // height/2 + 5.
        mDrawTextPointY = (int) (getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f);
    }

    private void calculateStyleOneRect() {
        mBgRectF.left = getPaddingLeft() + mHorizontalMargin;
        mBgRectF.top = getHeight() - mBarHeight - mBottomMargin;
        mBgRectF.right = getWidth() - getPaddingRight() - mHorizontalMargin;
        mBgRectF.bottom =getHeight()  - mBottomMargin;

        // The thumb's x scales the full bar width by current/max; for example left 60, right 460
        // and progress 25 of 100 give 100 + 60 = 160.
        mProgressX = (mBgRectF.right - mBgRectF.left) * mCurrentProgress / mMaxProgress + mBgRectF.left;
        mProgressY = getHeight() - mBottomMargin - mBarHeight / 2f;

        mProgressRectF.left = getPaddingLeft() + mHorizontalMargin;
        mProgressRectF.top = getHeight() - mBarHeight - mBottomMargin;
        mProgressRectF.right = mProgressX;
        mProgressRectF.bottom = getHeight() - mBottomMargin;


        // The label is centered on the thumb, with its baseline mTextMargin plus one bar height
        // above the view bottom.
        mDrawTextPointX = mProgressX - mDrawTextWidth / 2f;
        mDrawTextPointY = getHeight() - mBarHeight - mTextMargin;

        // The bubble is sized for the widest label plus 5 px on each side, so it keeps its width
        // as the number changes; its top and bottom sit 100 px and twice the bottom margin above
        // the point one bar height from the view bottom.
        mNinePatchRectF.left = mProgressX - mDrawMaxTextWidth / 2f - 5;
        mNinePatchRectF.top = getHeight() - mBarHeight - 100;
        mNinePatchRectF.right = mProgressX + mDrawMaxTextWidth / 2f + 5;
        mNinePatchRectF.bottom = getHeight() - mBarHeight - mBottomMargin * 2;
    }

    private void initializePainters() {
        //绘制进度条背景
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(mBgColor);

        //绘制进度条
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(mProgressColor);

        mProgressDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressDotPaint.setColor(Color.WHITE);

        //绘制文字
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mDrawMaxTextWidth = mTextPaint.measureText("100%");

        if (!mDefaultStyle) {
            //设置九片图
            Bitmap bp = BitmapFactory.decodeResource(getResources(), R.mipmap.dbt_update_progress_bg);
            // The bitmap's nine-patch chunk lets the bubble stretch to the computed rectangle.
            mProgressBgNp = new NinePatch(bp,bp.getNinePatchChunk(), null);
            mNinePatchRectF = new RectF(0, 0, 0, 0);
            // Fixed pixel margins per style: the bubble layout uses wider side insets and a larger
            // label gap.
            mHorizontalMargin = 60;
            mTextMargin = 65;
        } else {
            mHorizontalMargin = 30;
            mTextMargin = 20;
        }
    }

    /**
     * 测量
     *
     * @param measureSpec 测量规则
     * @param horizontal  水平或垂直
     */
    private int measure(int measureSpec, boolean horizontal) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = horizontal ? getPaddingLeft() + getPaddingRight() :
                getPaddingTop() + getPaddingBottom();

        // EXACTLY covers fixed sizes and match_parent; every other mode starts from the suggested
        // minimum plus padding.
        if (specMode == MeasureSpec.EXACTLY) {//确切的数字或者 MATCH_PARENT
            result = specSize;
        } else {
            //padding + realSize
            int realSize = horizontal ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result = realSize + padding;

            // For wrap_content, the width takes the larger of the offered size and that result, so
            // the bar fills the available width, while the height takes the smaller.
            if (specMode == MeasureSpec.AT_MOST) {//wrap_content
                if (horizontal) {//宽度的测量
                    result = Math.max(specSize, result);
                } else {//高度的测量
                    result = Math.min(specSize, result);
                }
            }
        }
        return result;
    }

    public int getMax() {
        return mMaxProgress;
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout is recomputed on every frame, so size changes and new progress values need no
        // separate layout step.
        super.onDraw(canvas);
        if (mDefaultStyle) {
            calculateDefaultRect();
        } else {
            calculateStyleOneRect();
        }

        //绘制背景
        canvas.drawRoundRect(mBgRectF, mRoundCorner, mRoundCorner, mBackgroundPaint);
        //绘制进度
        canvas.drawRoundRect(mProgressRectF, mRoundCorner, mRoundCorner, mProgressPaint);
        if (!mDefaultStyle) {
            // A progress-colored circle with a smaller white dot on top forms the thumb; the
            // bubble is drawn afterwards so it sits over the bar.
            canvas.drawCircle(mProgressX, mProgressY, mBarHeight / 1.5f, mProgressPaint);
            canvas.drawCircle(mProgressX, mProgressY, mBarHeight / 3f, mProgressDotPaint);
            mProgressBgNp.draw(canvas, mNinePatchRectF);
        }

        //绘制进度文字
        canvas.drawText(mCurrentDrawText, mDrawTextPointX, mDrawTextPointY, mTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measure(widthMeasureSpec, true);
        int measureHeight = measure(heightMeasureSpec, false);
        setMeasuredDimension( measureWidth, measureHeight);
    }

    /**
     * A non-positive max is ignored. Progress above the new max is pulled down to it, and the call
     * also rebuilds the label.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.mMaxProgress = max;
            setProgress(Math.min(mCurrentProgress, max));
        }
    }

    public void setProgress(int progress) {
        // Out-of-range values are dropped, not clamped, so the previous progress and label stay.
        if (progress > getMax() || progress < 0) {
            return;
        }
        this.mCurrentProgress = progress;
        // The percentage is an integer and truncated: 37 of 50 gives 3700 / 50 = 74%, and 1 of 3
        // gives 33%.
        mCurrentDrawText = getProgress() * 100 / getMax() + "%";
        mDrawTextWidth = mTextPaint.measureText(mCurrentDrawText);
        // postInvalidate allows this method to be called from a non-UI thread.
        postInvalidate();
    }
}
