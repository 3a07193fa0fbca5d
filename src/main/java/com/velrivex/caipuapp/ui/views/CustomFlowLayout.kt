/*
 * Shows search-history records as tappable text chips that wrap into rows, keeping at most
 * MAX_SHOW_LINES rows. addNewRecord inserts each chip at view index 0 but appends its text to
 * dataList, so the newest record is first on screen and the oldest is first in the lists.
 * onMeasure measures the children and lets compute store each child's Rect in its tag. It then
 * drops the oldest chips that fall past the allowed rows, and onLayout applies the stored Rects.
 */
package com.velrivex.caipuapp.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.dao.bean.SearchRecordBean
import com.weltaria.common.utils.DBTLogger
import kotlin.math.max

class CustomFlowLayout :FrameLayout{

    /**
     * Chip TextViews in insertion order, oldest at index 0, kept in step with dataList.
     */
    private val checkTvList = mutableListOf<TextView>()

    /**
     * Full, untruncated record texts in insertion order, oldest at index 0; the trimming in
     * onMeasure and the contains check read it.
     */
    private val dataList = mutableListOf<String>()

    constructor(context: Context):super(context)

    /**
     * A single params object shared by every chip, so changing its margins affects all of them.
     */
    private val mLayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    init {
        // Margins are in pixels: 10 on the left and right and 5 on the top and bottom of each
        // chip.
        mLayoutParams.setMargins(10, 5, 10, 5)
    }

    /**
     * Walks the children in index order and wraps a child to a new row when it would pass
     * maxWidth, tagging each child with its final Rect. Each wrap adds one to currentLines, and
     * curShowNum keeps the last index still within MAX_SHOW_LINES rows. Example: with maxWidth 300
     * and children 120 wide including margins, x is 0, then 120, then 240+120 > 300, so the third
     * child wraps to x 0 and currentLines becomes 1.
     */
    private fun compute(maxWidth: Int): Map<String, Int> {
        var currentLeft = paddingLeft
        var currentTop = paddingTop

        var maxHeight = 0
        var isFirstLine = true
        val allCount = childCount
        if (allCount > 0) {
            for (k in 0 until allCount) {
                val childView = getChildAt(k)
                // 子View的实际宽高
                val childWidth = childView.measuredWidth
                val childHeight = childView.measuredHeight
                // 子View申请的宽高
                val layoutParams = childView.layoutParams as MarginLayoutParams
                // 子View实际需要占用的宽
                val requestWidth: Int = layoutParams.leftMargin + layoutParams.rightMargin + childWidth
                val requestHeight: Int = layoutParams.topMargin + layoutParams.bottomMargin + childHeight

                // 最大高,在每一行才清0
                maxHeight = max(maxHeight, requestHeight)

                // 需要换行
                if (currentLeft + requestWidth > maxWidth) {
                    currentLeft = paddingLeft
                    currentTop += maxHeight
                    maxHeight = requestHeight
                    isFirstLine = false
                    currentLines++
                }

                // Updated only while the child lies within the allowed rows, so after the loop it
                // is the last index that may stay shown.
                if (currentLines < MAX_SHOW_LINES) {
                    curShowNum = k
                }
                // The Rect excludes margins; onLayout reads it back, so compute must run before
                // each layout pass.
                childView.setTag(
                    Rect(
                        currentLeft + layoutParams.leftMargin,
                        currentTop + layoutParams.topMargin,
                        currentLeft + requestWidth - layoutParams.rightMargin,
                        currentTop + requestHeight - layoutParams.bottomMargin
                    )
                )
                currentLeft += requestWidth
            }
        }
        val resultMap: HashMap<String, Int> = HashMap<String, Int>()
        // One row reports the width it used and more rows report maxWidth; onMeasure uses only the
        // height.
        if (isFirstLine) resultMap["allChildWidth"] = currentLeft else resultMap["allChildWidth"] = maxWidth
        resultMap["allChildHeight"] = currentTop + maxHeight + paddingBottom
        return resultMap
    }

    /**
     * Places each child at the Rect that compute tagged it with; a child without that tag fails
     * the cast.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                val childView = getChildAt(i)
                val rect = getChildAt(i).tag as Rect
                childView.layout(rect.left, rect.top, rect.right, rect.bottom)
            }
        }
    }

    private var curShowNum = 0
    private var currentLines = 0

    /**
     * currentLines is reset here because compute only ever increments it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        currentLines = 0
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // 高度由子View排列结果决定
        val heightSize = compute(widthSize - paddingRight)["allChildHeight"]!!
        // 设置自身宽高
        setMeasuredDimension(widthSize, heightSize)
        if (currentLines < MAX_SHOW_LINES) {
            return
        }
        DBTLogger.LogD("TestDemo","触发移除最超出的记录>$currentLines")
        // 超出显示行数时移除最早添加的记录
        try {
            // Views past curShowNum are the oldest chips, because new ones go to index 0. Example:
            // 7 children with curShowNum 4 gives 2, removing the last two views and the first two
            // entries of dataList and checkTvList.
            val shouldRemoveSize =childCount - (curShowNum + 1)
            DBTLogger.LogD("TestDemo","shouldRemoveSize....>$shouldRemoveSize")
            if (shouldRemoveSize > 0) {
                for (i in 0 until shouldRemoveSize) {
                    // The listener receives each record before its entry is dropped.
                    mListener?.onRecordItemRemoved(dataList[0])
                    removeViewAt(childCount - 1)
                    checkTvList.removeAt(0)
                    dataList.removeAt(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DBTLogger.LogD("TestDemo","触发移除异常..>${e.printStackTrace()}")
        }
    }


    constructor(context: Context, attributeSet: AttributeSet):super(context,attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int):super(context,attributeSet,defStyleAttr)

    private var mListener:OnRecordItemOperateListener? = null
    /**
     * Texts longer than 14 characters show their first 14 plus an ellipsis, while dataList and the
     * click callback keep the full record.
     */
    fun addNewRecord(record: String) {
        val mTv = TextView(context)
        mTv.setBackgroundResource(R.drawable.search_record_bg)
        if (record.length > 14) {
            val name = record.substring(0, 14)
            mTv.text = "$name..."
        } else {
            mTv.text = record
        }
        dataList.add(record)
        mTv.setTextColor(Color.parseColor("#CBCBCB"))
        mTv.setTextSize(13f)
        mTv.layoutParams = mLayoutParams
        addView(mTv, 0, mLayoutParams)
        checkTvList.add(mTv)
        mTv.setOnClickListener {
            mListener?.onRecordItemClick(record)
        }
        invalidate()
    }

    /**
     * Replaces all records with the non-null ones in value; an empty list leaves the current
     * records in place. Each record goes to index 0, so the last bean is shown first.
     */
    fun bindDataList(value: List<SearchRecordBean>) {
        if (value.isEmpty()) {
            return
        }
        checkTvList.clear()
        dataList.clear()
        removeAllViews()
        for (bean in value) {
            val record = bean.record ?: continue
            addNewRecord(record)
        }
    }

    fun bindOperateListener(ls: OnRecordItemOperateListener) {
        mListener = ls
    }

    /**
     * Matches the full record text exactly, not the truncated label.
     */
    fun checkIsContainCurRecord(record: String): Boolean {
        return dataList.contains(record)
    }

    fun clearAllRecord() {
        checkTvList.clear()
        dataList.clear()
        removeAllViews()
    }


    interface OnRecordItemOperateListener {
        fun onRecordItemClick(name: String)
        fun onRecordItemRemoved(name: String)
    }

    companion object {
        /**
         * Number of chip rows kept; rows past this are trimmed in onMeasure.
         */
        const val MAX_SHOW_LINES = 2
    }
}
