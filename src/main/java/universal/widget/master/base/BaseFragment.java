package universal.widget.master.base;

import android.app.Fragment;

/**
 * 所有页面的基类 fragment
 */
public abstract class BaseFragment extends Fragment {
}
