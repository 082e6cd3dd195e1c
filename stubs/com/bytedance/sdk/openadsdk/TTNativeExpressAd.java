/* 广告服务 SDK 的替身（stand-in）：只含本模块调用的成员，不连接任何广告服务。 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private final DislikeInfo dislikeInfo = new DislikeInfo();
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    /**
     * Empty here; the real ad rotates carousel banners at this interval.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    /** 生成期望尺寸（dp）的橙色占位 Banner；“关闭”弹出设置过的 dislike 对话框 */
    public void render() {
        // Never calls onAdShow or onAdClicked here; the real ad reports those once shown or
        // tapped.
        View view = TTFullScreenVideoAd.placeholder(context, 0xFFFF9800, 0xFF000000, v -> {
            if (dislikeDialog != null) dislikeDialog.show();
        });
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (adSlot.width * density), (int) (adSlot.height * density)));
        Log.i("TTAdSdk", "banner ad rendered, " + adSlot.width + "x" + adSlot.height + " dp");
        if (listener != null) listener.onRenderSuccess(view, adSlot.width, adSlot.height);
    }
}
