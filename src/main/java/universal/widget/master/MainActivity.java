/*
 * Launch page that inflates activity_main, puts a banner ad into banner_container through
 * AdActivity, and calls showAdOnResume on every resume, including the first one right after
 * onCreate.
 */
package universal.widget.master;

import android.os.Bundle;

import universal.widget.master.ad.AdActivity;

/**
 * 启动页：底部展示 Banner 广告，回到页面时触发全屏广告。
 */
public class MainActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showBannerAd(findViewById(R.id.banner_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAdOnResume();
    }
}
