package com.velrivex.caipuapp.dao.bean

import java.io.Serializable

/**
 * 菜谱步骤表
 *
 * 数据由 csv 转化
 */
class StepBean : Serializable {
    /**
     * 步骤序号
     */
    var stepNum: String? = null // 步骤序号 B
    /**
     * 步骤内容
     */
    var stepContent: String? = null // 步骤内容 D

    /**
     * 步骤照片
     */
    var stepImg: String? = null// 步骤照片 E
}
