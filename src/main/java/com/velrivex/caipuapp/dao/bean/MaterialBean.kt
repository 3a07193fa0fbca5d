package com.velrivex.caipuapp.dao.bean

import java.io.Serializable

/**
 * 材料表
 *
 * 数据由 csv 转化
 */
class MaterialBean : Serializable {
    /**
     * Letters mark the source csv columns.
     */
    var metarialName: String? = null  // B
    var metarialNum: String? = null  // C
}
