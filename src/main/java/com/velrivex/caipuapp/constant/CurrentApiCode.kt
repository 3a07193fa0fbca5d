package com.velrivex.caipuapp.constant

import com.tencent.mmkv.MMKV

object CurrentApiCode {

    /**
     * Read from MMKV on every access, so a version stored after an update is seen at once.
     */
    val currentApiCode: Int
        get() = MMKV.defaultMMKV().decodeInt(Constant.CONFIG_VERSION_CODE, 1)
}
