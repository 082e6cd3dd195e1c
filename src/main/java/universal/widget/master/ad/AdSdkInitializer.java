package universal.widget.master.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import universal.widget.master.App;

/**
 * 穿山甲 SDK 的全局初始化器。
 * 提供 SDK 初始化与配置构建能力，确保 SDK 只被初始化一次。
 * 初始化后通过 getAdManager() 获取的 TTAdManager 可用于创建广告加载器（TTAdNative）。
 */
public class AdSdkInitializer {
    // SDK 是否已完成初始化（防止重复初始化）
    private static boolean isInitialized;

    /**
     * Reads AdConfig.getAppId at build time, so setAppId must run before init.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                // 允许直接下载的网络类型
                .directDownloadNetworkType(4, 1)
                // 使用 TextureView 播放视频
                .useTextureView(true)
                .allowShowNotify(true)
                // 关闭调试模式
                .debug(false)
                // 不支持多进程
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    /**
     * 确保 SDK 已完成初始化（只初始化一次，重复调用不会做任何事）。
     * 内部调用 TTAdSdk.init()，传入应用 Context、配置和初始化回调。
     */
    private static void initIfNeeded(TTAdSdk.InitCallback callback) {
        // The flag is set as soon as TTAdSdk.init returns, not in the callback, so getAdManager
        // stops throwing even while init is still pending or has failed. A second init call does
        // nothing, and its callback is never passed on.
        if (!isInitialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            isInitialized = true;
        }
    }

    /**
     * 获取穿山甲广告管理器实例，所有广告操作的入口。
     * 仅当 SDK 已完成初始化后才能调用，否则会抛出异常。
     *
     * @return TTAdManager 广告管理器实例
     */
    public static TTAdManager getAdManager() {
        // AdLoader's constructor and getInstance come through here, so any ad call before init
        // throws.
        if (!isInitialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化穿山甲广告 SDK，需在任何广告加载之前调用。
     *
     * @param callback SDK 初始化回调
     */
    public static void init (TTAdSdk.InitCallback callback) {
        initIfNeeded(callback);
    }
}
