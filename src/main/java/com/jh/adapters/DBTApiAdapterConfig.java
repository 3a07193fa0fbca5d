package com.jh.adapters;

/**
 * DBT API 广告平台：平台 id 与 API id。
 */
public class DBTApiAdapterConfig {
    private static final int[][] DBT_API_IDS = {{521, 1}, {523, 2}};

    // {平台 id, API id}，非 DBT API 平台返回 null
    public static int[] getDbtApiIds(int platId) {
        for (int[] ids : DBT_API_IDS) {
            if (ids[0] == platId) {
                return ids;
            }
        }
        return null;
    }
}
