package com.velrivex.caipuapp.ui.activities

import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.constant.Constant
import com.velrivex.caipuapp.receiver.NetStateReceiver
import com.velrivex.caipuapp.ui.fragments.CollectionFragment
import com.velrivex.caipuapp.ui.fragments.HomeFragment
import com.velrivex.caipuapp.ui.views.CustomTabLayout
import com.velrivex.caipuapp.utils.AppStatisticUtils
import com.velrivex.caipuapp.viewmodel.MainViewModel
import com.weltaria.app.base.AppCompatMainAct

/**
 * 主界面: the home and collection tabs over a bottom tab bar.
 */
class MainAct : AppCompatMainAct() {
    private val homeFragment = HomeFragment()
    private val collectionFragment = CollectionFragment()
    private val netStateReceiver = NetStateReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明状态栏, 深色图标 (as BaseAct does)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        onCreatePayAndAds()
        ViewModelProvider.NewInstanceFactory().create(MainViewModel::class.java).unZipLocalFile(this)
        registerReceiver(netStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun setContentView() {
        setContentView(R.layout.activity_main)
        supportFragmentManager.beginTransaction()
            .add(R.id.main_container, homeFragment)
            .add(R.id.main_container, collectionFragment)
            .hide(collectionFragment)
            .commit()
        findViewById<CustomTabLayout>(R.id.main_tab).setSelectListener(object : CustomTabLayout.OnItemSelectListener {
            override fun onItemSelected(index: Int) {
                val transaction = supportFragmentManager.beginTransaction()
                if (index == 0) {
                    transaction.show(homeFragment).hide(collectionFragment)
                    AppStatisticUtils.reportClickEvent(Constant.CLICK_HOME_PAGE, Constant.HOME_PAGE, null)
                } else {
                    transaction.show(collectionFragment).hide(homeFragment)
                    collectionFragment.refreshData()
                    AppStatisticUtils.reportClickEvent(Constant.CLICK_FAVORITE_PAGE, Constant.COLLECT_PAGE, null)
                }
                transaction.commit()
            }
        })
    }

    override fun onDestroy() {
        unregisterReceiver(netStateReceiver)
        super.onDestroy()
    }
}
