/*
 * Builds a horizontal bar of equally wide tabs, one per entry in nameArray, each stacking an
 * indicator strip, a selector icon and a label. The tabs are created once, when setSelectListener
 * first calls bindData, which then marks tab 0 as current without calling the listener. A tap
 * reports the index through setCallback and then restyles the tabs through setCurrentItem, and
 * both compare against currentIndex.
 */
package com.velrivex.caipuapp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.utils.DisplayUtils

class CustomTabLayout:LinearLayout {

    /**
     * Every constructor forces horizontal orientation so the tabs sit side by side.
     */
    constructor(context: Context):super(context,null) {
        orientation = HORIZONTAL
    }
    constructor(context: Context, attrs: AttributeSet):super(context,attrs,0){
        orientation = HORIZONTAL
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr:Int) : super(context, attrs, defStyleAttr){
        orientation = HORIZONTAL
    }

    private var mListener:OnItemSelectListener? = null
    private var haveSetData = false
    /**
     * nameArray and iconArray are read with the same index, so they must have equal lengths.
     */
    private var nameArray: Array<Int> = arrayOf(R.string.home,R.string.collection)
    private var iconArray:Array<Int> = arrayOf(
        R.drawable.tab_home_selector,
        R.drawable.tab_collect_selector
    )
    private val mTabLinearList = mutableListOf<LinearLayout>()
    private val mNameTvList = mutableListOf<TextView>()
    private val mIndexList = mutableListOf<View>()
    private val mImgList = mutableListOf<ImageView>()
    /**
     * -1 means no tab is chosen yet, so the first setCurrentItem(0) is not skipped.
     */
    private var currentIndex = -1

    /**
     * The body runs at most once per instance; later calls return at the haveSetData check.
     */
    private fun bindData() {
        if (haveSetData) {
            return
        }
        haveSetData = true
        val childIconParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // A 2dp top margin, shared by every icon and label.
        childIconParams.setMargins(
                0,
                DisplayUtils.dip2px(context, 2),
                0,
                0)
        // Zero width with weight 1 splits the bar's width evenly across the tabs.
        val layoutParams = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT,
            1f
        )
        for (i in 0..nameArray.size - 1) {
            val tabLinearLayout=LinearLayout(context)
            tabLinearLayout.apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // index
            val viewIndex = View(context)
            val viewIndexLayout = LayoutParams(
                   DisplayUtils.dip2px(context, 12),
                    DisplayUtils.dip2px(context, 2)
            )
            viewIndexLayout.gravity = Gravity.CENTER_HORIZONTAL
            viewIndex.setBackgroundResource(R.drawable.tab_indicator)
            viewIndex.layoutParams = viewIndexLayout
            // INVISIBLE rather than GONE keeps the 12x2dp strip's space, so the tab height does
            // not change when the selection moves.
            viewIndex.setVisibility(View.INVISIBLE)
            //icon
            val imageIcon = ImageView(context)
            imageIcon.setImageResource(iconArray[i])
            imageIcon.layoutParams = childIconParams
            // currentIndex is still -1 here, so no icon starts selected; the setCurrentItem(0)
            // call at the end selects the first.
            imageIcon.setSelected(currentIndex == i)
            //name
            val tvName = TextView(context)
            tvName.setText(nameArray[i])
            tvName.setTextSize(12f)
            tvName.layoutParams = childIconParams
            tvName.gravity = Gravity.CENTER_HORIZONTAL
            tvName.setTextColor(resources.getColor(R.color.gray_cb))

            mNameTvList.add(tvName)
            mImgList.add(imageIcon)
            mIndexList.add(viewIndex)

            tabLinearLayout.addView(viewIndex)
            tabLinearLayout.addView(imageIcon)
            tabLinearLayout.addView(tvName)

            tabLinearLayout.setOnClickListener {
                // setCallback must run first, because once setCurrentItem updates currentIndex,
                // setCallback would see the same index and skip the listener. Tapping the tab that
                // is already current does nothing.
                setCallback(i)
                setCurrentItem(i)
            }

            mTabLinearList.add(tabLinearLayout)
            addView(tabLinearLayout,layoutParams)
        }
        setCurrentItem(0)
    }

    private fun setCallback(index:Int) {
        if (currentIndex == index) {
            return
        }
        mListener?.onItemSelected(index)
    }

    /**
     * Updates the label color, indicator visibility and icon selected state on every tab so that
     * only index is highlighted; a repeated index returns early.
     */
    private fun setCurrentItem(index: Int) {
        if (currentIndex == index) {
            return
        }
        currentIndex = index
        for (i in 0..mNameTvList.size - 1) {
            mNameTvList[i].setTextColor(resources.getColor(if (i == currentIndex) R.color.yellow_fab else R.color.gray_cb))
            mIndexList[i].setVisibility(if (i == currentIndex) View.VISIBLE else View.INVISIBLE)
            mImgList[i].setSelected(i == currentIndex)
        }
    }

    /**
     * Tabs are built here, so the bar stays empty until a listener is bound; later calls only
     * replace the listener.
     */
    fun setSelectListener(ls: OnItemSelectListener) {
        mListener = ls
        bindData()
    }

    interface OnItemSelectListener{
        fun onItemSelected(index:Int)
    }
}
