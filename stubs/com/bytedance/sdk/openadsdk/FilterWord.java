/* 广告服务 SDK 的替身（stand-in）：只含本模块调用的成员，不连接任何广告服务。 */
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class FilterWord {
    private final String name;
    private final List<FilterWord> options;

    FilterWord(String name, FilterWord... options) {
        this.name = name;
        this.options = Arrays.asList(options);
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
