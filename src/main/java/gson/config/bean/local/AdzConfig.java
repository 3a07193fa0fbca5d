package gson.config.bean.local;

import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置（内置 AdzConfig_*.json、缓存 AdzConfig.json 与服务器返回同一格式）
 */
public class AdzConfig {
    private String appId;
    private String code;
    private String cfgVer;
    private String country;
    private List<DAUBannerConfig> banners = new ArrayList<>();
    private List<DAUInterstitialConfig> inters = new ArrayList<>();
    private List<DAUSplashConfig> splashs = new ArrayList<>();
    private List<DAUNativeConfig> natives = new ArrayList<>();
    private List<DAUVideoConfig> videos = new ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getCountry() {
        return country;
    }

    public List<DAUBannerConfig> getBanners() {
        return banners;
    }

    public List<DAUInterstitialConfig> getInters() {
        return inters;
    }

    public List<DAUSplashConfig> getSplashs() {
        return splashs;
    }

    public List<DAUNativeConfig> getNatives() {
        return natives;
    }

    public List<DAUVideoConfig> getVideos() {
        return videos;
    }
}
