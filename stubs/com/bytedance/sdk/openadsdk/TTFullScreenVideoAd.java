/* 广告服务 SDK 的替身（stand-in）：只含本模块调用的成员，不连接任何广告服务。 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** 在 Activity 上盖一层全屏占位广告，点“关闭”后消失并回调 onAdClose */
    public void showFullScreenVideoAd(Activity activity) {
        // A static dialog stands in for the video: onVideoComplete, onSkippedVideo and
        // onAdVideoBarClick are never called, while the real ad fires them as the video plays.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(placeholder(activity, 0xFF1A237E, 0xFFFFFFFF, v -> {
            dialog.dismiss();
            Log.i("TTAdSdk", "full-screen ad closed");
            if (listener != null) listener.onAdClose();
        }));
        dialog.show();
        Log.i("TTAdSdk", "full-screen ad shown on " + activity.getClass().getSimpleName());
        if (listener != null) listener.onAdShow();
    }

    /** 占位广告：纯色底、居中的 AD 字样、右上角的“关闭”按钮 */
    static FrameLayout placeholder(Context context, int background, int textColor, View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(background);
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextColor(textColor);
        word.setTextSize(32);
        view.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return view;
    }
}
