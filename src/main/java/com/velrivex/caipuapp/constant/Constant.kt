/*
 * Holds shared string constants: the remote base URL and archive name, the MMKV key for the stored
 * config version, and the page and event names used for 埋点 tracking.
 */
package com.velrivex.caipuapp.constant

class Constant {

    companion object {
        const val BASE_URL = "https://files.example/apptools/android/caipu/"
        const val ZIP_FILE_NAME = "caipu.zip"

        /**
         * Key read by CurrentApiCode, which falls back to 1 when nothing is stored under it.
         */
        const val CONFIG_VERSION_CODE = "configVersionCode"

        // 埋点 page
        const val HOME_PAGE = "home_page"
        const val COLLECT_PAGE = "favorite_page"
        const val SETTING_PAGE = "settings_page"
        const val SEARCH_RESULT_PAGE = "searchResult_page"
        const val DETAIL_PAGE = "recipeDetail_page"

        // 埋点 event
        const val CLICK_COLLECT = "clickFavorite"
        const val CLICK_CANCEL_COLLECT = "cancelFavorite"
        const val CLICK_HOME_PAGE = "clickHomePage"
        const val CLICK_DETAIL = "clickDetail"
        const val CLICK_SETTINGS = "clickSettings"
        const val CLICK_SEARCH = "clickSearch"
        const val CLICK_FAVORITE_PAGE = "clickFavoritePage"
    }
}
