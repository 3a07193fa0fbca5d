package com.velrivex.caipuapp.ui.base

import android.os.Bundle

/**
 * Runs lazyInit once the page's views exist (initData has run) and the page is visible to the user,
 * as a pager with BEHAVIOR_SET_USER_VISIBLE_HINT tells it.
 */
abstract class LazyFragment : BaseFragment() {
    private var isPrepared = false
    private var isLoaded = false

    abstract fun lazyInit()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isPrepared = true
        checkLazyInit()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkLazyInit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isPrepared = false
        isLoaded = false
    }

    private fun checkLazyInit() {
        @Suppress("DEPRECATION")
        if (isPrepared && !isLoaded && userVisibleHint) {
            isLoaded = true
            lazyInit()
        }
    }
}
