package universal.widget.master.base;

import android.app.Activity;

/**
 * 所有页面的基类 activity
 */
public abstract class BaseActivity extends Activity {
}
