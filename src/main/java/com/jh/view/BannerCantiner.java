package com.jh.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 横幅广告容器
 */
public class BannerCantiner extends RelativeLayout {

    public BannerCantiner(Context context) {
        super(context);
    }
}
