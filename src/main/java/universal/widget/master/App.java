/*
 * Application entry that, in onCreate, copies the ad app ID and the four ad code IDs (feed, full
 * video, interstitial, banner) from string resources into AdConfig, then starts the ad SDK through
 * AdSdkInitializer and only logs the outcome under the 广告TAG tag.
 */
package universal.widget.master;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import universal.widget.master.ad.AdConfig;
import universal.widget.master.ad.AdSdkInitializer;

/**
 * 应用入口：设置广告 ID 后初始化穿山甲 SDK。
 */
public class App extends Application {
    /**
     * Set in onCreate, so getContext returns null until the Application has been created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // 广告 ID 须在 SDK 初始化和任何广告加载之前设置
        AdConfig.setAppId(getString(R.string.ad_app_id));
        AdConfig.setFeedCodeId(getString(R.string.ad_feed_code_id));
        AdConfig.setFullVideoCodeId(getString(R.string.ad_full_video_code_id));
        AdConfig.setInterstitialCodeId(getString(R.string.ad_interstitial_code_id));
        AdConfig.setBannerCodeId(getString(R.string.ad_banner_code_id));
        // A failed init is only logged here and is not retried.
        AdSdkInitializer.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.d("广告TAG", "SDK 初始化成功");
            }

            @Override
            public void fail(int code, String message) {
                Log.e("广告TAG", "SDK 初始化失败，" + code + " : " + message);
            }
        });
    }
}
