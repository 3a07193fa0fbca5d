package com.calbetor.sdk.core.inner.sdk.ui;

/**
 * SDK 布局、控件与动画的资源名（由 Utils.getId 按名称查找）
 */
public class ResourceIds {

    public static final String browserLayout = "jm_activity_browser";
    public static final String bannerLayout = "jm_layout_banner";
    public static final String videoLayout = "jm_layout_video";
    public static final String splashVideoLayout = "jm_layout_splash_video";
    public static final String splashLayout = "jm_layout_splash";
    public static final String nativeLayout = "jm_layout_native";
    public static final String videoCardLandscape = "jm_video_card_landscape";
    public static final String videoCardPortrait = "jm_video_card_portrait";
    public static final String videoCardStyle2 = "jm_video_card_style2";
    public static final String videoCardStyle3 = "jm_video_card_style3";

    public static final class Id {
        public static final String webContainer = "jm_web_container";
        public static final String webBack = "jm_web_back";
        public static final String webClose = "jm_web_close";
        public static final String webTitle = "jm_web_title";
        public static final String containerId = "jm_container";
        public static final String rootView = "jm_root_view";
        public static final String appLogo = "jm_app_logo";
        public static final String title = "jm_title";
        public static final String description = "jm_description";
        public static final String commentContainer = "jm_comment_container";
        public static final String commentIcon = "jm_comment_icon";
        public static final String ratingStar = "jm_rating_star";
        public static final String comment = "jm_comment";
        public static final String adLogo = "jm_ad_logo";
        public static final String adGo = "jm_ad_go";
        public static final String close = "jm_card_close";
        public static final String splashContainer = "jm_splash_container";
        public static final String splashAdLogo = "jm_splash_ad_logo";
        public static final String splashCountDown = "jm_splash_count_down";
        public static final String splashTimeCountdown = "jm_splash_time_countdown";
        public static final String nativeImage = "jm_native_image";
        public static final String nativeTitle = "jm_native_title";
        public static final String nativeDesc = "jm_native_desc";
        public static final String nativeClose = "jm_native_close";
    }

    public static final class IdRes {
        public static final String videoContainer = "jm_video_container";
        public static final String coverImage = "jm_cover_image";
        public static final String playButton = "jm_play_button";
    }

    public static final class Anim {
        public static final String adGoAnim = "jm_ad_go_anim";
    }
}
