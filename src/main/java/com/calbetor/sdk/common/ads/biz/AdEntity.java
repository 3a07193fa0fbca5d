package com.calbetor.sdk.common.ads.biz;

import java.io.Serializable;
import java.util.List;

/**
 * 单条广告。字段名即广告 JSON 的键（AdListParser 按字段名解析）。
 */
public class AdEntity implements Serializable {

    private String title;
    private String desc;
    private String logo;
    private List<String> pic;
    private String video;
    private String video_cover_start;
    private String video_cover_end;
    private List<String> video_cover_start_m;
    private List<String> video_cover_end_m;
    private String html;
    /** "1" 图片/视频，"2" html，"3" 无素材 */
    private String mtype;
    private int ad_type;
    private AdActionBean ad_action;
    private ApkInfoBean apk_info;
    private String app_star;
    private String app_score;
    private String comments;
    private String click_button_text;
    /** 点击监测 */
    private List<String> cm;
    /** 曝光监测 */
    private List<String> vm;
    private List<String> creativeview;
    private boolean mute;
    private boolean autoPlay;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getPic() {
        return pic;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover_start() {
        return video_cover_start;
    }

    public String getVideo_cover_end() {
        return video_cover_end;
    }

    public List<String> getVideo_cover_start_m() {
        return video_cover_start_m;
    }

    public List<String> getVideo_cover_end_m() {
        return video_cover_end_m;
    }

    public String getHtml() {
        return html;
    }

    public String getMtype() {
        return mtype;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public AdActionBean getAd_action() {
        return ad_action;
    }

    public ApkInfoBean getApk_info() {
        return apk_info;
    }

    public String getApp_star() {
        return app_star;
    }

    public String getApp_score() {
        return app_score;
    }

    public String getComments() {
        return comments;
    }

    public String getClick_button_text() {
        return click_button_text;
    }

    public List<String> getCm() {
        return cm;
    }

    public List<String> getVm() {
        return vm;
    }

    public List<String> getCreativeview() {
        return creativeview;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * 点击行为：action "1" 打开落地页，"2" 下载应用；url 为落地页或安装包地址
     */
    public static class AdActionBean implements Serializable {
        private String action;
        private String url;
        private String deeplink;

        public String getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }

        public String getDeeplink() {
            return deeplink;
        }
    }

    public static class ApkInfoBean implements Serializable {
        private String icon;
        private String name;
        private String pkg;
        private String size;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPkg() {
            return pkg;
        }

        public String getSize() {
            return size;
        }
    }
}
