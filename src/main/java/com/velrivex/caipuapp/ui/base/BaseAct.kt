/*
 * Base activity that makes the status bar transparent with dark icons and lets content draw
 * underneath it, then runs the subclass setup hooks in a fixed order. Every setContentView
 * overload then sizes a view with id status_bar to the system status bar height, so a layout can
 * reserve that space itself.
 */
package com.velrivex.caipuapp.ui.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.velrivex.caipuapp.R

abstract class BaseAct : AppCompatActivity() {
    // 透明状态栏
    private fun transparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent flags would take over from the colour set below, so they are cleared.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    // >= 23 时状态栏使用深色图标
    private fun setDarkStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // The flag is OR-ed into the existing value rather than assigned. transparentStatusBar
            // assigns systemUiVisibility outright, so it must run first or it would wipe this
            // flag.
            decorView.systemUiVisibility = decorView.systemUiVisibility or option
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        transparentStatusBar()
        setDarkStatus()

        // Subclasses get these three hooks once per onCreate, always in this order and after the
        // status bar flags are set.
        initBindingView()
        initData()
        initListener()
    }

    abstract fun initBindingView()

    abstract fun initData()

    abstract fun initListener()

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setStatusBar()
    }

    fun setStatusBar() {
        // The height comes from the platform dimen. If that dimen is missing the value stays -1,
        // which equals MATCH_PARENT when used as a layout height.
        val statusBarHeightId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = -1
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId)
        }

        findViewById<View?>(R.id.status_bar)?.layoutParams?.height = statusBarHeight
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setStatusBar()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        setStatusBar()
    }
}
