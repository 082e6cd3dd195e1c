/*
 * Static ad settings shared by the whole ad package. They hold the SDK app id and slot code ids
 * set through the setters, the two switches that every show path checks, and the frequency values
 * and counters that AdLoader reads and advances to decide which requests actually show an ad.
 */
package universal.widget.master.ad;

/**
 * 广告配置类。
 * 用于统一管理穿山甲广告相关的 ID 配置和频率控制参数。
 */
public class AdConfig {
    /**
     * Each code id keeps its initial value until the matching setter runs. AdLoader reads them
     * when it builds each request, and AdSdkInitializer reads appId when it builds the SDK config.
     */
    private static String appId = "";
    private static String feedCodeId = "";
    private static String fullVideoCodeId = "";
    private static String interstitialCodeId = "";
    private static String bannerCodeId = "";

    /** 全局广告开关，true=开启广告，false=关闭广告功能 */
    public static boolean adEnabled = true;

    /** 是否跳过广告，为 true 时直接执行广告完成回调 */
    public static boolean adDisabled;

    /** 插屏广告显示频率 */
    public static int interstitialFrequency = 8;
    /** 插屏广告计数器 */
    public static int interstitialCounter;
    /** 弹窗视频广告显示频率 */
    public static int videoFrequency = 6;
    /** 弹窗视频广告计数器 */
    public static int videoCounter;

    public static String getAppId() {
        return appId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    public static String getFeedCodeId() { return feedCodeId; }

    public static String getFullVideoCodeId() { return fullVideoCodeId; }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setBannerCodeId(String id) {
        bannerCodeId = id;
    }

    public static void setInterstitialCodeId(String id) {
        interstitialCodeId = id;
    }

    public static void setFeedCodeId(String id) {
        feedCodeId = id;
    }

    public static void setFullVideoCodeId(String id) { fullVideoCodeId = id; }
}
