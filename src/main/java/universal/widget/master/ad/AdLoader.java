/*
 * Singleton that drives every ad request through three pieces of state: a TTAdNative built from
 * AdSdkInitializer's manager, the activity last passed to withActivity, and at most one preloaded
 * full-screen video. showInterstitial counts calls in AdConfig, and on the counting turn it shows
 * the cached video or loads one on demand; closing that video posts AdCloseEvent and preloads the
 * next one. loadAndShowVideo follows its own counter and posts AdDialogCloseEvent on every
 * outcome, while showBannerAd renders a template banner into a container. Pages call withActivity
 * before each show so the ad attaches to the current screen.
 */
package universal.widget.master.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import universal.widget.master.App;

/**
 * 穿山甲广告加载器（单例），负责全屏视频广告与 Banner 广告的加载和展示。
 */
public class AdLoader {

    // 单例：确保整个应用程序中只存在一个广告加载器实例
    private static AdLoader instance = null;
    /**
     * Created in the constructor, and getInstance rebuilds it if it is null. showInterstitial and
     * loadAndShowVideo treat null as no ad and post their close event.
     */
    private TTAdNative adNative;        // 穿山甲广告加载器，所有广告请求都通过它发起
    /**
     * Overwritten by every withActivity call and read later inside asynchronous load callbacks. An
     * ad therefore shows on whichever activity was set most recently at that moment, not
     * necessarily the one that asked for it.
     */
    private Activity activity;          // 关联的 Activity，用于展示全屏广告时作为上下文
    /**
     * Holds at most one preloaded video: loadFullScreenVideo(false) fills it, and it is set back
     * to null when the shown video closes.
     */
    private TTFullScreenVideoAd cachedVideoAd;  // 缓存的全屏视频广告对象，预加载阶段获取的广告会暂存于此

    /**
     * getAdManager throws a RuntimeException unless AdSdkInitializer.init has already run, so the
     * first getInstance call must follow SDK initialisation.
     */
    private AdLoader() {
        adNative = AdSdkInitializer.getAdManager().createAdNative(App.getContext());
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * 获取 AdLoader 单例实例。
     * 如果实例尚未创建，则新建一个；同时检查 adNative 是否为空，
     * 若为空则重新创建。
     *
     * @return AdLoader 的唯一实例
     */
    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        // Rebuilding here means a null TTAdNative is retried on the next access instead of staying
        // null.
        if (instance.adNative == null) {
            instance.adNative = AdSdkInitializer.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /**
     * 展示全屏视频广告。
     * 如果之前已预加载了广告（cachedVideoAd 非空），则直接注册回调监听器并展示；
     * 如果没有缓存，则主动加载一次广告并立即展示。
     * 广告关闭后会触发 postAdCloseEvent() 通知页面可跳转。
     */
    private void showFullScreenVideo () {
        // With no preloaded video, the request falls through to an immediate load. If that load
        // fails it still posts AdCloseEvent, so the waiting page continues.
        if (cachedVideoAd == null) {
            // 没有预加载的广告，需要主动加载
            loadFullScreenVideo(true);
        }else {
            // 注册广告交互监听器，处理广告展示/关闭/点击等事件回调
            cachedVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // 清除缓存的广告对象，避免重复使用已关闭的广告
                    cachedVideoAd = null;
                    // 通知页面广告已关闭，可执行跳转
                    postAdCloseEvent();
                    // 预加载下一次广告，为下次展示做准备
                    loadFullScreenVideo(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            // 将广告展示到 Activity 界面上
            cachedVideoAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * 加载并展示弹窗视频广告（具备频率控制）。
     * 加载成功后直接展示而非缓存。
     * 未展示广告、加载失败或广告关闭时都会触发 postAdDialogCloseEvent()。
     */
    public void loadAndShowVideo() {
        // Every path posts AdDialogCloseEvent: at once when no ad shows or the load fails, else
        // when the shown ad closes, so the waiting page's onDialogAdDone always runs.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adDisabled){
            postAdDialogCloseEvent();
            return;
        }

        // 检查是否达到触发频率阈值（videoCounter 计数器判断）
        if (AdConfig.videoCounter == 0){
            AdConfig.videoCounter += 1;
        }else {
            // Worked example with videoFrequency 6: call 1 finds 0, becomes 1 and shows an ad.
            // Calls 2 to 6 raise the counter to 2..6 and skip. Call 7 reaches 7, resets to 0 and
            // skips. Call 8 shows again, so ads appear on calls 1, 8, 15 and so on, counted across
            // every page.
            AdConfig.videoCounter += 1;
            // 当计数器达到 videoFrequency + 1 后，重置计数器为 0，准备进行下一轮计数
            // 即每 videoFrequency + 1 次调用展示 1 次广告
            if (AdConfig.videoCounter == AdConfig.videoFrequency + 1) AdConfig.videoCounter = 0;
            // 本次不展示广告，直接通知回调并返回
            postAdDialogCloseEvent();
            return;
        }

        // 构建广告位参数，包含代码 ID、下载类型、期望尺寸等配置
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())
                .setDownloadType(0)
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        // Loaded ads are shown straight away and never stored in cachedVideoAd, so this path does
        // not touch the interstitial preload. Its slot uses the interstitial code id with a 500 by
        // 500 express size.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            //请求广告失败回调
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                postAdDialogCloseEvent();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // 加载成功后立即展示（不缓存）
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {}
                    @Override
                    public void onAdVideoBarClick() {}
                    @Override
                    public void onAdClose() {
                        postAdDialogCloseEvent();
                    }
                    @Override
                    public void onVideoComplete() {}
                    @Override
                    public void onSkippedVideo() {}
                });
                // Shown on the activity field as it stands when the load finishes.
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * 加载全屏视频广告（预加载或立即展示）。
     *
     * 两种模式通过 showImmediately 参数控制：
     * - true（立即展示）：广告加载成功后直接在回调中展示
     * - false（预加载缓存）：广告加载成功后存入 cachedVideoAd，等待下次展示
     *
     * @param showImmediately 是否加载成功后立即展示广告
     */
    public void loadFullScreenVideo(final boolean showImmediately) {
        // Requires adNative to be non-null. showInterstitial checks this before reaching here, and
        // the close callbacks run only after a successful load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullVideoCodeId())
                .setDownloadType(0)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                // 立即展示模式下加载失败时，直接通知页面广告已关闭；预加载失败则不通知
                if (showImmediately) postAdCloseEvent();
            }

            @Override
            public void onFullScreenVideoCached() {}

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {}

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Preload mode only stores the ad, and a later counting turn of showInterstitial
                // shows it through showFullScreenVideo. A newer preload result replaces an unused
                // stored one.
                if (!showImmediately) {
                    // 预加载模式：将广告存入缓存，等待后续触发时显示
                    cachedVideoAd = ad;
                } else {
                    // 立即展示模式：注册回调并立即展示广告
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }
                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            // 广告关闭后通知页面跳转
                            postAdCloseEvent();
                            // 预加载下一次广告，实现循环预加载
                            loadFullScreenVideo(false);
                        }
                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }
                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    // 将广告展示到 Activity 界面上
                    ad.showFullScreenVideoAd(activity);
                }
            }
        });
    }

    /**
     * 设置关联的 Activity，展示广告时作为上下文使用。
     * 返回 this 以支持链式调用。
     *
     * @param activity 当前 Activity
     * @return AdLoader 自身实例，方便链式调用
     */
    public AdLoader withActivity(Activity activity) {
        // Each page calls this right before a show because the single loader serves every page.
        // The stored activity is what ads are shown on and what the dislike dialog is built with.
        this.activity = activity;
        return this;
    }

    /**
     * 在指定的容器中展示 Banner 广告（横幅广告）。
     * 使用 loadBannerExpressAd 加载模板横幅广告，
     * 广告加载成功后调用 render() 触发模板渲染，渲染完成后将广告 View 添加到容器中。
     *
     * @param container 广告 View 要添加到的容器 ViewGroup
     */
    public void showBannerAd(ViewGroup container){
        // Banners have no counter and post no close event; with ads switched off, the container is
        // left unchanged.
        if (!AdConfig.adEnabled || AdConfig.adDisabled)
            return;

        // Three ads are requested, but only the first one in the returned list is configured and
        // rendered.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setDownloadType(0)
                // 一次请求加载的广告数量为 3 条
                .setAdCount(3)
                //期望模板广告view的size
                .setExpressViewAcceptedSize(600, 90)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // 广告请求失败
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null first entry means nothing is rendered, and the container keeps its
                // current views.
                if (ads.get(0) == null){
                    return;
                }
                TTNativeExpressAd expressAd = ads.get(0);

                // 设置 banner 广告轮播间隔时间（单位毫秒）
                expressAd.setSlideIntervalTime(15 * 1000);

                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // 广告点击回调
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                        // 广告曝光回调
                    }
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // 广告渲染失败回调
                    }
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 广告渲染成功回调
                        if (container != null){
                            // Clearing first makes a repeated showBannerAd call replace the
                            // previous banner instead of stacking a second one. If the container
                            // is null, the rendered view is dropped.
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });

                // The custom dialog is attached only when the ad offers at least one filter word;
                // otherwise no dislike dialog is set on this ad.
                DislikeInfo dislikeInfo = expressAd.getDislikeInfo();
                if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                    // 没有过滤选项，不进行设置
                } else {
                    // 使用自定义 dislike 弹窗，用户选择原因后移除广告
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    // Picking any reason empties the whole container, which removes the banner
                    // whichever word was chosen.
                    dislikeDialog.setOnFilterSelectedListener(new DislikeDialog.OnFilterSelectedListener() {
                        @Override
                        public void onFilterSelected(FilterWord filterWord) {
                            //屏蔽此广告
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setOnDismissListener(new DislikeDialog.OnDislikeDismissListener() {});
                    expressAd.setDislikeDialog(dislikeDialog);
                }

                // render() 触发模板广告的渲染，渲染成功后在 onRenderSuccess 中添加到容器
                expressAd.render();
            }
        });
    }

    /**
     * 展示插屏广告（全屏视频广告的封装，具备频率控制）。
     *
     * 计数器为 0 时展示一次全屏视频广告；其余时候计数器递增并直接通知回调，
     * 计数器达到 interstitialFrequency + 1 时重置为 0。
     * 实际效果：每 interstitialFrequency + 1 次调用，展示 1 次全屏视频广告。
     */
    public void showInterstitial() {
        // Any of these conditions posts AdCloseEvent at once, so the waiting page's full-screen
        // callback still runs.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adDisabled){
            postAdCloseEvent();
            return;
        }
        // Worked example with interstitialFrequency 8: call 1 finds 0 and shows an ad. Calls 2 to
        // 9 raise the counter to 2..9, and at 9 it resets to 0. Call 10 shows again, giving one
        // video per nine calls shared across all pages.
        if (AdConfig.interstitialCounter == 0) {
            AdConfig.interstitialCounter += 1;
            this.showFullScreenVideo();
            return;
        }
        AdConfig.interstitialCounter += 1;
        // 当计数器达到频率阈值后，重置为 0，重新开始计数
        if (AdConfig.interstitialCounter == AdConfig.interstitialFrequency + 1) {
            AdConfig.interstitialCounter = 0;
        }
        // Skipped turns post AdCloseEvent immediately without showing anything, which is why
        // callers record pendingAdClass before calling.
        postAdCloseEvent();
    }
}
