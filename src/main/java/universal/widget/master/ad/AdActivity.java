/*
 * Base activity that starts ads through the AdLoader singleton and turns EventBus close events
 * back into subclass callbacks. showFullAd records the class name in pendingAdClass, and
 * showDialogAd sets dialogAdPending. When AdLoader posts AdCloseEvent or AdDialogCloseEvent, the
 * matching handler clears its marker and calls onFullAdDone or onDialogAdDone. Events reach the
 * activity only between onCreate and onDestroy.
 */
package universal.widget.master.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import universal.widget.master.base.BaseActivity;

/**
 * 负责广告的基类 activity
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * Shared with AdFragment, this names the page class waiting for a full-screen close. adClose
     * acts only when the name matches and then clears it to null, so only the first matching
     * subscriber to get the event runs its callback.
     */
    public static String pendingAdClass;
    /** 弹窗广告是否正在等待关闭回调 */
    protected boolean dialogAdPending = false;
    /** 标志位，判断是否为第一次显示，第一次时不显示广告，直接执行回调 */
    private boolean firstShow = true;

    /** 全屏广告完成回调（子类可重写以执行跳转等操作） */
    protected void onFullAdDone() {
    }

    /** 弹窗广告完成回调（子类可重写以执行跳转等操作） */
    protected void onDialogAdDone() {
    }

    /**
     * 显示弹窗广告。
     * 收到弹窗广告关闭事件后会触发 onDialogAdDone() 回调。
     */
    protected void showDialogAd() {
        if (AdConfig.adDisabled) {
            onDialogAdDone();
            return;
        }
        // Set before the request because AdLoader can post the dialog close event at once. Any
        // dialog close event fires the callback while this flag is true, whichever page started
        // the ad.
        dialogAdPending = true;
        AdLoader adLoader = AdLoader.getInstance();
        adLoader.withActivity(this);
        adLoader.loadAndShowVideo();
    }

    /**
     * 在指定的容器中显示 Banner 广告。
     *
     * @param container 广告容器
     */
    protected void showBannerAd(ViewGroup container){
        if (AdConfig.adDisabled) {
            return;
        }
        AdLoader adLoader = AdLoader.getInstance();
        adLoader.withActivity(this);
        adLoader.showBannerAd(container);
    }

    /**
     * 显示全屏跳转广告（插屏广告）。
     * 收到全屏广告关闭事件后会触发 onFullAdDone() 回调。
     */
    protected void showFullAd() {
        if (AdConfig.adDisabled) {
            onFullAdDone();
            return;
        }
        // Set first for the same reason: showInterstitial may post AdCloseEvent before it returns.
        pendingAdClass = this.getClass().getName();
        AdLoader adLoader = AdLoader.getInstance();
        adLoader.withActivity(this);
        adLoader.showInterstitial();
    }

    /**
     * 触发全屏广告展示。
     * 首次调用时直接回调 onFullAdDone()（不显示广告），
     * 之后的调用才展示插屏广告。
     */
    protected void showAdOnResume() {
        if (firstShow) {
            firstShow = false;
            onFullAdDone();
        } else {
            showFullAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent e) {
        if (this.getClass().getName().equals(pendingAdClass)) {
            pendingAdClass = null;
            onFullAdDone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent e) {
        if (dialogAdPending) {
            dialogAdPending = false;
            onDialogAdDone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
