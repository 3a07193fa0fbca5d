package com.calbetor.sdk.common.ads.widget.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五角星评分（0-5，可为小数），亮星为设置的颜色，暗星为灰色
 */
public class RatingStarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFFFED000;
    private int margin = 8;
    private float rating = 5f;

    public RatingStarView(Context context) {
        super(context);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorAndMargin(int color, int margin) {
        this.color = color;
        this.margin = margin;
        invalidate();
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(5f, rating));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getHeight(), (getWidth() - 4 * margin) / 5);
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            float left = i * (size + margin);
            Path star = star(left + size / 2f, getHeight() / 2f, size / 2f);
            paint.setColor(0xFFCCCCCC);
            canvas.drawPath(star, paint);
            float fill = Math.min(1f, rating - i);
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * fill, getHeight());
                paint.setColor(color);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    static Path star(float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
