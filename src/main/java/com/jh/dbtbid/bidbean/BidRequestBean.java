package com.jh.dbtbid.bidbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发往竞价服务的请求，各平台按自己的编号（1 GDT，2 MTG）写入广告位、buyerId 和 appId。
 */
public class BidRequestBean {
    public static final int KEY_GDT = 1;
    public static final int KEY_MTG = 2;

    private String id;
    private final Map<Integer, List<BidImpBean>> imp = new HashMap<>();
    private final Ext ext = new Ext();
    private final App app = new App();

    public BidRequestBean(String id) {
        this.id = id;
        imp.put(KEY_GDT, new ArrayList<BidImpBean>());
        imp.put(KEY_MTG, new ArrayList<BidImpBean>());
    }

    public Map<Integer, List<BidImpBean>> getImpList() {
        return imp;
    }

    public Ext getExt() {
        return ext;
    }

    public App getApp() {
        return app;
    }

    public static class Ext {
        private final Map<Integer, String> buyerId = new HashMap<>();
        private int supportH265;
        private int supportSplashZoomout;

        public Map<Integer, String> getBuyerId() {
            return buyerId;
        }

        public void setSupportH265(int supportH265) {
            this.supportH265 = supportH265;
        }

        public void setSupportSplashZoomout(int supportSplashZoomout) {
            this.supportSplashZoomout = supportSplashZoomout;
        }
    }

    public static class App {
        private final Map<Integer, String> appId = new HashMap<>();

        public Map<Integer, String> getAppId() {
            return appId;
        }
    }
}
