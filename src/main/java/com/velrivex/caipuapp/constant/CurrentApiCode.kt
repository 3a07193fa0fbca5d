package com.velrivex.caipuapp.constant

import com.tencent.mmkv.MMKV

object CurrentApiCode {

    /**
     * Read once when the object is first used, so later MMKV writes to this key go unseen until
     * restart.
     */
    private var curCode: Int = MMKV.defaultMMKV().decodeInt(Constant.CONFIG_VERSION_CODE, 1)

    fun getCurrentApiCode(): Int {
        return curCode
    }
}
