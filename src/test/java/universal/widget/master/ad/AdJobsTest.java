/*
 * Robolectric tests that drive the ad helpers from the launch page against an SDK that shows
 * placeholder ads in dialogs, which the tests close by clicking their 关闭 button. Page and
 * FragmentPage subclass the real page types only to count their done and close hooks. SDK load
 * results are posted to the main looper, so most steps call idle() before checking, and shownAd
 * reads the latest dialog Robolectric recorded. AdConfig counters and switches,
 * AdActivity.pendingAdClass, AdLoader's instance field and the SDK init flag are static, so
 * reset() restores them after each test to keep one test's state out of the next.
 */
package universal.widget.master.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import universal.widget.master.MainActivity;
import universal.widget.master.R;

/** 从启动页出发跑一遍各项广告任务；广告由替身 SDK 展示，并像用户一样点“关闭” */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /** 启动页，记下完成回调的次数 */
    public static class Page extends MainActivity {
        /**
         * Counts onFullAdDone; the tests expect it at once when a call shows no ad, and only on
         * close when one is shown.
         */
        int fullDone;
        /**
         * Counts onDialogAdDone, which the tests expect only when a popup closes or when a call
         * shows none.
         */
        int dialogDone;

        @Override
        protected void onFullAdDone() {
            fullDone++;
        }

        @Override
        protected void onDialogAdDone() {
            dialogDone++;
        }
    }

    /**
     * Fragment host for the same ad calls; the test checks that its close hooks fire instead of
     * the page's done hooks.
     */
    public static class FragmentPage extends AdFragment {
        int fullClosed;
        int dialogClosed;

        @Override
        protected void onFullAdClosed() {
            fullClosed++;
        }

        @Override
        protected void onDialogAdClosed() {
            dialogClosed++;
        }
    }

    /**
     * Kept so reset() can tear down whichever activity the test built.
     */
    private ActivityController<?> controller;

    private Page launch() {
        // setup() runs the lifecycle up to resume and drains the main looper, so the resume ad
        // call and the posted banner load have finished when it returns.
        controller = Robolectric.buildActivity(Page.class).setup();
        return (Page) controller.get();
    }

    private ViewGroup banner(Activity page) {
        return page.findViewById(R.id.banner_container);
    }

    private static void idle() {
        // Runs the load results and follow-up tasks the SDK posted to the main looper, so the
        // assertions after it see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 正在显示的全屏广告，没有则为 null */
    private static Dialog shownAd() {
        // getLatestDialog still returns a dialog after it is dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** 点占位广告上的“关闭” */
    private static void tapClose(View root) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the placeholder's 关闭 button by its text; get(0) throws when the view holds none,
        // so callers must pass a view that shows an ad.
        root.findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs whatever the close handler posted, such as the next ad load.
        idle();
    }

    private static void closeShownAd() {
        // Throws a NullPointerException, failing the test, when no ad is showing.
        tapClose(shownAd().getWindow().getDecorView());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Reflection reaches private static fields that have no setter; setAccessible allows the
        // write.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** 静态状态回到应用刚装好时，下个测试的 App 会重新初始化 SDK */
    @After
    public void reset() throws Exception {
        // Null when a test never built an activity, as in sdkInitRunsOnceAndManagerNeedsInit.
        if (controller != null) controller.pause().stop().destroy();
        AdConfig.interstitialCounter = 0;
        AdConfig.videoCounter = 0;
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = false;
        AdActivity.pendingAdClass = null;
        setStatic(AdLoader.class, "instance", null);
        setStatic(AdSdkInitializer.class, "isInitialized", false);
    }

    /** README 的启动命令就是这个测试：按清单启动 App 和启动页 */
    @Test
    public void startSetsIdsInitsSdkAndShowsBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the merged manifest rather than a named class, so the
        // test breaks if the manifest starts some other page.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(start, launcher).setup();
        Activity page = (Activity) controller.get();
        assertEquals(page.getString(R.string.ad_banner_code_id), AdConfig.getBannerCodeId());
        assertEquals(page.getString(R.string.ad_full_video_code_id), AdConfig.getFullVideoCodeId());
        // The first 广告TAG line is written by App's init callback, which succeeds because the app
        // ID resource is not empty.
        assertTrue(ShadowLog.getLogsForTag("广告TAG").get(0).msg.contains("成功"));
        // One child means the banner loaded and rendered into the container during setup.
        assertEquals(1, banner(page).getChildCount());
    }

    @Test
    public void fullAdShowsOnFirstCallThenAfterFrequencyWithPreloadedAd() {
        Page page = launch();
        page.showFullAd();
        idle();
        assertNotNull(shownAd());
        // fullDone is still 1 from the launch resume, so showing the ad does not fire the done
        // hook by itself.
        assertEquals(1, page.fullDone);
        closeShownAd();
        // Closing fires the done hook: 1 + 1 = 2.
        assertEquals(2, page.fullDone);
        // The next interstitialFrequency calls show nothing and each fires done at once; with a
        // frequency of 3, for example, the count goes from 2 to 5.
        for (int i = 0; i < AdConfig.interstitialFrequency; i++) page.showFullAd();
        assertNull(shownAd());
        assertEquals(2 + AdConfig.interstitialFrequency, page.fullDone);
        // 下一轮直接展示关闭后预加载的广告，无需等待加载
        page.showFullAd();
        assertNotNull(shownAd());
        closeShownAd();
        // Only the close adds one, giving 3 + interstitialFrequency.
        assertEquals(3 + AdConfig.interstitialFrequency, page.fullDone);
    }

    @Test
    public void onResumeRunsDoneFirstThenShowsAd() {
        Page page = launch();
        // The resume inside setup() already fired done once without showing an ad.
        assertEquals(1, page.fullDone);
        assertNull(shownAd());
        // A second resume, as when the user comes back, shows the ad while the count stays at 1.
        controller.pause().resume();
        idle();
        assertNotNull(shownAd());
        assertEquals(1, page.fullDone);
    }

    @Test
    public void popupAdShowsOnFirstCallThenAfterFrequency() {
        Page page = launch();
        page.showDialogAd();
        idle();
        assertNotNull(shownAd());
        // Unlike the full ad, nothing fires before the popup closes, so the count is still 0.
        assertEquals(0, page.dialogDone);
        closeShownAd();
        assertEquals(1, page.dialogDone);
        // Popups are paced by videoFrequency, not interstitialFrequency; each of these calls shows
        // nothing and fires done once.
        for (int i = 0; i < AdConfig.videoFrequency; i++) page.showDialogAd();
        assertNull(shownAd());
        assertEquals(1 + AdConfig.videoFrequency, page.dialogDone);
        page.showDialogAd();
        // After the skipped calls a popup is loaded and shown again, so the looper must run first.
        idle();
        assertNotNull(shownAd());
    }

    @Test
    public void failedLoadsRunDoneAtOnce() {
        Page page = launch();
        // Empty code IDs make the SDK report error 40004 on load, so neither ad can appear.
        AdConfig.setFullVideoCodeId("");
        AdConfig.setInterstitialCodeId("");
        page.showFullAd();
        page.showDialogAd();
        idle();
        assertNull(shownAd());
        // Launch left 1 and the failed full load adds 1; the failed popup fires its done hook
        // once.
        assertEquals(2, page.fullDone);
        assertEquals(1, page.dialogDone);
    }

    @Test
    public void switchesShowNoAdAndStillRunDone() {
        // Set before launch so the banner requested in onCreate is blocked as well.
        AdConfig.adEnabled = false;
        Page page = launch();
        page.showFullAd();
        page.showDialogAd();
        idle();
        assertEquals(0, banner(page).getChildCount());
        assertEquals(2, page.fullDone);
        assertEquals(1, page.dialogDone);

        AdConfig.adEnabled = true;
        // adDisabled blocks on its own: with adEnabled true, full, popup and banner calls still
        // show nothing.
        AdConfig.adDisabled = true;
        page.showFullAd();
        page.showDialogAd();
        page.showBannerAd(banner(page));
        idle();
        assertNull(shownAd());
        assertEquals(0, banner(page).getChildCount());
        // Counts go on from 2 and 1, with each blocked call firing its done hook once.
        assertEquals(3, page.fullDone);
        assertEquals(2, page.dialogDone);
    }

    @Test
    public void secondBannerReplacesFirst() {
        Page page = launch();
        View first = banner(page).getChildAt(0);
        // Called again on the container that already holds the launch banner.
        page.showBannerAd(banner(page));
        idle();
        assertEquals(1, banner(page).getChildCount());
        // The new banner replaces the old view instead of being added beside it.
        assertNotSame(first, banner(page).getChildAt(0));
    }

    @Test
    public void dislikeListsReasonsFlattenedAndRemovesBanner() {
        Page page = launch();
        // The banner's 关闭 opens the dislike dialog set on the ad rather than removing the banner
        // directly.
        tapClose(banner(page).getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DislikeDialog && dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lv_dislike_custom);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FilterWord) list.getAdapter().getItem(i)).getName());
        }
        // The 屏蔽 entry has two second-level options that take its place in the list, so four names
        // appear instead of three.
        assertEquals(Arrays.asList("不感兴趣", "屏蔽此广告主", "屏蔽此类广告", "内容质量差"), names);
        // Picks position 1, 屏蔽此广告主; choosing it dismisses the dialog and removes the banner.
        list.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals(0, banner(page).getChildCount());
    }

    @Test
    public void fragmentPageGetsItsOwnCloseCallbacks() {
        Page page = launch();
        FragmentPage fragment = new FragmentPage();
        // commitNow attaches the fragment at once, so it has its activity before showFullAd runs.
        page.getFragmentManager().beginTransaction().add(fragment, "ad").commitNow();
        fragment.showFullAd();
        idle();
        closeShownAd();
        assertEquals(1, fragment.fullClosed);
        // The page's count stays at its launch value of 1 because the close went only to the
        // fragment.
        assertEquals(1, page.fullDone);
        fragment.showDialogAd();
        idle();
        closeShownAd();
        assertEquals(1, fragment.dialogClosed);
        // 0 shows that the popup close did not reach the page either.
        assertEquals(0, page.dialogDone);
    }

    @Test
    public void sdkInitRunsOnceAndManagerNeedsInit() throws Exception {
        // Robolectric still creates App for this test, whose onCreate already initialized the SDK,
        // so the flag is cleared first.
        setStatic(AdSdkInitializer.class, "isInitialized", false);
        try {
            // Any RuntimeException passes; other throwables escape and fail the test.
            AdSdkInitializer.getAdManager();
            fail("getAdManager before init must throw");
        } catch (RuntimeException expected) {
        }
        // One slot per init call records which calls reached success.
        final int[] successes = new int[2];
        for (int i = 0; i < 2; i++) {
            final int call = i;
            AdSdkInitializer.init(new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    successes[call]++;
                }

                @Override
                public void fail(int code, String message) {
                }
            });
        }
        assertEquals(1, successes[0]);
        // Only the first init calls back; the second does not reach success.
        assertEquals(0, successes[1]);
        assertNotNull(AdSdkInitializer.getAdManager());
    }
}
