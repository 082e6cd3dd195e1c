/*
 * Fragment counterpart of AdActivity that starts the same AdLoader requests on the host activity
 * and maps AdCloseEvent and AdDialogCloseEvent to onFullAdClosed and onDialogAdClosed. The
 * full-screen marker is AdActivity's static pendingAdClass, so fragments and activities share one
 * slot keyed by class name. Unlike AdActivity, it has no first-show skip.
 */
package universal.widget.master.ad;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import universal.widget.master.base.BaseFragment;

/**
 * 负责广告的基类 fragment
 */
public abstract class AdFragment extends BaseFragment {
    /**
     * Per-fragment flag, set before the request because AdLoader may post the dialog close event
     * synchronously. Any such event clears it and fires the callback.
     */
    private boolean dialogAdPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent e) {
        if (this.getClass().getName().equals(AdActivity.pendingAdClass)) {
            AdActivity.pendingAdClass = null;
            onFullAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent e) {
        if (dialogAdPending) {
            dialogAdPending = false;
            onDialogAdClosed();
        }
    }

    /**
     * 显示全屏跳转广告（插屏广告）。
     * 收到全屏广告关闭事件后会触发 onFullAdClosed() 回调。
     */
    protected void showFullAd() {
        if (AdConfig.adDisabled) {
            onFullAdClosed();
            return;
        }
        // Set before showInterstitial, which can post AdCloseEvent before returning.
        AdActivity.pendingAdClass = this.getClass().getName();
        AdLoader adLoader = AdLoader.getInstance();
        adLoader.withActivity(getActivity());
        adLoader.showInterstitial();
    }

    /**
     * 显示弹窗广告。
     * 收到弹窗广告关闭事件后会触发 onDialogAdClosed() 回调。
     */
    protected void showDialogAd() {
        if (AdConfig.adDisabled) {
            onDialogAdClosed();
            return;
        }
        dialogAdPending = true;
        AdLoader adLoader = AdLoader.getInstance();
        adLoader.withActivity(getActivity());
        adLoader.loadAndShowVideo();
    }

    /** 全屏广告关闭回调 */
    protected void onFullAdClosed() {}

    /** 弹窗广告关闭回调 */
    protected void onDialogAdClosed() {}

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
