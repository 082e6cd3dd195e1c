/* 广告服务 SDK 的替身（stand-in）：只含本模块调用的成员，不连接任何广告服务。 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * init fails with 4000 on a null or empty appId, and otherwise succeeds at once.
 */
public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    /** 空的 appId 初始化失败，其余成功 */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (TextUtils.isEmpty(config.getAppId())) {
            callback.fail(4000, "appId is empty");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
