/*
 * Sizes an image view to the full available width and to a height that keeps the drawable's aspect
 * ratio, using the normal measure when no drawable is set.
 */
package com.velrivex.caipuapp.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

/**
 * ImageView 按图片宽高比例高度确定
 */
class WrapHeightImageView: AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr:Int)
            : super(context, attrs, defStyleAttr)

    /**
     * The height spec is ignored when a drawable is set. Example: width 400 with a 200x100
     * drawable gives ceil(400*100/200) = 200, while a drawable reporting -1 for either size gives
     * 400*133/200 = 266.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable: Drawable?  = getDrawable()
        if (drawable != null) {
            val width: Int = MeasureSpec.getSize(widthMeasureSpec)
            val height = ceil((width.toFloat() * drawable.getIntrinsicHeight().toFloat()
                    / drawable.getIntrinsicWidth().toFloat())).toInt()
            // 无固有尺寸时按 200:133 的比例计算高度
            setMeasuredDimension(width,
                if (drawable.getIntrinsicWidth() == -1 || drawable.getIntrinsicHeight() == -1)
                    (width * 133 / 200.0f).toInt() else height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
