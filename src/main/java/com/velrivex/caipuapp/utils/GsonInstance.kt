/*
 * Creates one Gson instance on first access and returns the same one afterwards.
 */
package com.velrivex.caipuapp.utils

import com.google.gson.Gson

object GsonInstance {

    private var mGson: Gson? = null

    val gson: Gson get() {
        if (mGson == null) {
            mGson = Gson()
        }
        return mGson!!
    }
}
