/* 广告服务 SDK 的替身（stand-in）：只含本模块调用的成员，不连接任何广告服务。 */
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed reasons here; the real SDK sends them per ad.
 */
public class DislikeInfo {
    // 不感兴趣的原因，其中一条带二级选项
    private final List<FilterWord> filterWords = Arrays.asList(
            new FilterWord("不感兴趣"),
            new FilterWord("屏蔽", new FilterWord("屏蔽此广告主"), new FilterWord("屏蔽此类广告")),
            new FilterWord("内容质量差"));

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /** 替身没有个性化提示 */
    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }
}
