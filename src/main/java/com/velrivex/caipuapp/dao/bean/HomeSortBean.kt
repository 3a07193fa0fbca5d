/*
 * Holds a version number, default 1, and a list of SortBean entries.
 */
package com.velrivex.caipuapp.dao.bean

class HomeSortBean {
    var ver = 1
    var sort: List<SortBean>? = null
}
