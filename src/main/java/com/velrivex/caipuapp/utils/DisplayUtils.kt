/*
 * Converts between dp and px using the display density of the given context, rounding to the
 * nearest integer.
 */
package com.velrivex.caipuapp.utils

import android.content.Context

class DisplayUtils {

    companion object {

        private fun getScreenDensity(context: Context): Float =
            context.resources.displayMetrics.density


        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px
         */
        fun dip2px(context: Context?, dpValue: Int): Int {
            // With no context the value comes back unchanged, as if the density were 1.
            if (context == null) return dpValue
            val scale: Float = getScreenDensity(context)
            // Adding 0.5 before truncating rounds, e.g. 10 dp at density 2.75 gives 27.5 + 0.5,
            // which becomes 28 px.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 根据手机的分辨率从 px 的单位 转成为 dp
         */
        fun px2dip(context: Context?, pxValue: Int): Int {
            if (context == null) return pxValue
            val scale: Float = getScreenDensity(context)
            // For example, 28 px at density 2.75 gives about 10.18 + 0.5, which becomes 10 dp.
            return (pxValue / scale + 0.5f).toInt()
        }
    }
}
