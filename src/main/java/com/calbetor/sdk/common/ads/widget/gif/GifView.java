package com.calbetor.sdk.common.ads.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可播放动图的 ImageView：setGifImage 后按 setShowDimension 的尺寸循环绘制各帧，free 停止并释放
 */
public class GifView extends ImageView {

    private Movie movie;
    private long movieStart;
    private int showWidth;
    private int showHeight;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDimension(int width, int height) {
        this.showWidth = width;
        this.showHeight = height;
    }

    public void setGifImage(byte[] data) {
        movie = Movie.decodeByteArray(data, 0, data.length);
        movieStart = 0;
        invalidate();
    }

    public void free() {
        movie = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie m = movie;
        if (m == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = m.duration() > 0 ? m.duration() : 1000;
        m.setTime((int) ((now - movieStart) % duration));
        int w = showWidth > 0 ? showWidth : getWidth();
        int h = showHeight > 0 ? showHeight : getHeight();
        canvas.save();
        if (m.width() > 0 && m.height() > 0) {
            canvas.scale((float) w / m.width(), (float) h / m.height());
        }
        m.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateDelayed(50);
    }
}
