package com.velrivex.caipuapp.dao.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.velrivex.caipuapp.dao.convert.MaterialConvert
import com.velrivex.caipuapp.dao.convert.StepConvert

import java.io.Serializable

/**
 *  菜单表
 *
 * 数据由 csv 转化
 */
@Entity(tableName = "menu_data",indices = [Index(value = ["title"],unique = true)])
class MenuBean : Serializable {
    /**
     * Returns id when it is non-empty, so Room stores id in the title column. With the unique
     * index, two rows with the same id collide and REPLACE keeps the last one.
     */
    @ColumnInfo(name ="title")
    var title: String? = null
        get() {
            return if (!id.isNullOrEmpty()) {
               id
            } else {
                field
            }
        }

    /**
     * ID - B
     */
    var id: String? = null // B

    /**
     * 分类 - C
     */
    var categoryName: String? = null  // C

    /**
     * 子分类 - D
     */
    var subCategoryName: String? = null    //  D

    /**
     * 菜谱名称 - E
     */
    @ColumnInfo(name ="cookbook_name")
    var cookbookName: String? = null // E
        get() {
            // Returns name when it is non-empty, so the cookbook_name column stores name.
            return if (!name.isNullOrEmpty()) {
                name
            } else {
                field
            }
        }

    /**
     * 分类名称 - F
     */
    @ColumnInfo(name ="cookbookMajor")
    var cookbookMajor: String? = null    //  F

    /**
     * Name  - G
     */
    var name: String? = null    //  G

    /**
     * 收藏量 - H
     */
    var collectNum: String? = null //  collect

    /**
     * 菜谱浏览量 - I
     */
    var view: String? = null //  view

    /**
     * 作者 - J
     */
    var author: String? = null // 作者 J

    /**
     * 小贴士 - S
     */
    var tips: String? = null // tips S

    /**
     * 自增的id
     */
    @PrimaryKey(autoGenerate = true)
    var autoId: Int = 0




    /**
     *  菜谱头部(小)图 - B
     *
     *  文件夹名称 + "/" + id + "/smallTitle.jpeg"
     */
    var cookbookTitleImgSmall: String? = null
        get() {
            // Example: subCategoryName "A" and id "12" give "A/12/smallTitle.jpeg". A null
            // subCategoryName yields "null/12/smallTitle.jpeg".
            if (!id.isNullOrEmpty()) {
                return "$subCategoryName/$id/smallTitle.jpeg"
            }
            return field
        }

    /**
     *  菜谱头部(大)图 - B
     *
     *  文件夹名称 + "/" + id + "/title.jpeg"
     */
    var cookbookTitleImg: String? = null
        get() {
            // Same rule as the small image, with "title.jpeg", e.g. "A/12/title.jpeg".
            if (!id.isNullOrEmpty()) {
                return "$subCategoryName/$id/title.jpeg"
            }
            return field
        }


    /**
     * 菜谱材料列表
     */
    @TypeConverters(MaterialConvert::class)
    var metarialList: List<MaterialBean>? = null // 材料

    /**
     * 菜谱制作步骤列表
     */
    @TypeConverters(StepConvert::class)
    var stepList: List<StepBean>? = null // 制作步骤


    /**
     * True when stepList is null or empty.
     */
    val haveNotLoad: Boolean
        get() {
            return stepList.isNullOrEmpty()
        }

}
