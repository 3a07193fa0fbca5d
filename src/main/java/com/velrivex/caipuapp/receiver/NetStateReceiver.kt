/*
 * On each received broadcast, reads the active network from ConnectivityManager and posts a
 * NetStateChangeEvent on the default EventBus that tells whether the network is available.
 */
package com.velrivex.caipuapp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.velrivex.caipuapp.constant.NetStateChangeEvent
import org.greenrobot.eventbus.EventBus

class NetStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netWorkInfo = manager.activeNetworkInfo
        // A missing active network is reported as unavailable.
        EventBus.getDefault().post(
            NetStateChangeEvent(
                netWorkInfo != null && netWorkInfo.isAvailable,
            )
        )
    }
}
