/*
 * Custom dislike dialog handed to a banner ad through setDislikeDialog. The constructor flattens
 * the ad's filter words into a list of leaf reasons, and FilterAdapter turns each one into a plain
 * centred row. Tapping a row dismisses the dialog and passes the chosen word to the listener set
 * by setOnFilterSelectedListener. The SDK base class builds the dialog from the layout id and list
 * view ids returned by the overrides.
 */
package universal.widget.master.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

import universal.widget.master.R;

/**
 * 广告不感兴趣（Dislike）对话框。
 *
 * 让用户选择不喜欢该广告的原因，数据来源于广告返回的 DislikeInfo：
 * - filterWords：用户可选择的原因列表
 * - personalizationPrompt：个性化广告提示信息
 *
 * 用户点击原因后关闭对话框，并触发 OnFilterSelectedListener 回调。
 * 此对话框通过广告的 setDislikeDialog() 注册。
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    // 广告不感兴趣信息载体
    final DislikeInfo dislikeInfo;
    // 可选的过滤原因列表（二级选项已展开）
    final List<FilterWord> filterWords;
    // 个性化广告提示信息
    final PersonalizationPrompt personalizationPrompt;
    // 用户选择原因后的回调监听器
    private OnFilterSelectedListener listener;

    /**
     * dislikeInfo must be non-null because its filter words and personalization prompt are read
     * here; AdLoader builds this dialog only after checking that.
     */
    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Flattens depth-first: a word with second-level options is replaced by its flattened options.
     * For example, [A, B with B1 and B2, C] becomes [A, B1, B2, C]. A null list yields an empty
     * list, so the result is never null.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWordList) {
        List<FilterWord> words = new ArrayList<>();
        // 遍历一级过滤原因，将无二级选项的叶节点添加到结果列表中
        // 如果某一级反馈有二级选项，那么二级选项也需要填充
        if (filterWordList != null) {for (FilterWord filterWord : filterWordList) {
            if (filterWord.hasSecondOptions()) {words.addAll(flattenFilterWords(filterWord.getOptions()));}
            else {words.add(filterWord);}
        }} return words;
    }

    // =============================================================================================
    // UI 关键点 1: 内部监听器接口

    //暴露选择过滤选项回调的接口
    public interface OnFilterSelectedListener {void onFilterSelected(FilterWord filterWord);}

    //关闭 dialog 的监听接口
    public interface OnDislikeDismissListener {}
    /**
     * Only one listener is kept, and a later call replaces the earlier one. With no listener set,
     * a tap just dismisses the dialog.
     */
    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {this.listener = listener;}

    /** 空实现，传入的监听器不会被使用 */
    public void setOnDismissListener(OnDislikeDismissListener onDismissListener) {}

    // =============================================================================================
    // UI 关键点 2-4: 将此对话框与 `dlg_dislike_custom.xml` 中定义的布局绑定

    /** 2. 返回自定义的 dislike dialog 的布局 */
    @Override
    public int getLayoutId() {return R.layout.dlg_dislike_custom;}

    /** 3. 返回对话框布局参数，这里不设置 */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {return null;}

    /** 4. 返回布局中 ListView 的 id，用于展示过滤原因信息 */
    @Override
    public int[] getTTDislikeListViewIds() {return new int[]{R.id.lv_dislike_custom};}

    /**
     * The id looked up here must be the same one returned by getTTDislikeListViewIds and defined
     * in dlg_dislike_custom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取布局内定义的 TTDislikeListView
        TTDislikeListView dislikeListView = findViewById(R.id.lv_dislike_custom);
        // 为 ListView 设置适配器
        dislikeListView.setAdapter(new FilterAdapter());
        dislikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择 dislike 原因后，关闭 Dialog
                DislikeDialog.this.dismiss();
                // The dialog is already dismissed when the listener runs, so AdLoader's banner
                // removal happens after it closes.
                if (listener != null) {
                    FilterWord filterWord = null;
                    // Any failure reading or casting the item is caught and leaves filterWord
                    // null, so listeners can receive null.
                    try {filterWord = (FilterWord) parent.getAdapter().getItem(position);}
                    catch (Throwable ignored) {}
                    listener.onFilterSelected(filterWord);
                }
            }
        });
    }

    class FilterAdapter extends BaseAdapter {
        @Override public int getCount() {return filterWords == null ? 0 : filterWords.size();}
        @Override public Object getItem(int position) {return filterWords == null ? null : filterWords.get(position);}
        @Override public long getItemId(int position) {return position;}
        /**
         * Builds a fresh TextView for every row instead of reusing convertView, with 40-pixel
         * padding on each side and the word's name centred in black.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord  filterWord = (FilterWord) getItem(position);
            TextView tx = new TextView(getContext());
            tx.setPadding(40,40,40,40);
            tx.setTextColor(Color.BLACK);
            tx.setGravity(Gravity.CENTER);
            tx.setText(filterWord.getName());
            return tx;
        }
    }
}
