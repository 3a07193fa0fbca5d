/*
 * Base fragment that finds a status_bar view once the fragment's view exists and sizes it to the
 * system status bar height, then calls the subclass initData and initListener hooks.
 */
package com.velrivex.caipuapp.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.velrivex.caipuapp.R

abstract class BaseFragment : Fragment() {
    protected var mStatusBar: View? = null

    abstract fun initData()

    abstract fun initListener()

    /**
     * onActivityCreated follows onViewCreated, so both hooks can rely on the view and mStatusBar
     * already being set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStatusBar = view.findViewById(R.id.status_bar)
        setStatusBar()
    }

    fun setStatusBar() {
        val statusBarHeightId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = -1
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId)
        }

        mStatusBar?.layoutParams?.height = statusBarHeight
    }
}
