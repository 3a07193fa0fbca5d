package com.velrivex.caipuapp.dao.bean

/**
 * A named entry that keeps a list of strings under group.
 */
class SortBean {
    var name: String? = null
    var group: ArrayList<String>? = null
}
