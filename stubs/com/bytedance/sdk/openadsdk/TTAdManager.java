/* 广告服务 SDK 的替身（stand-in）：只含本模块调用的成员，不连接任何广告服务。 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * createAdNative only wraps the context in a new TTAdNative.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
