/* 广告服务 SDK 的替身（stand-in）：只含本模块调用的成员，不连接任何广告服务。 */
package com.bytedance.sdk.openadsdk;

/**
 * setDownloadType, setSupportDeepLink and setOrientation ignore their values here, and adCount is
 * 1 unless set.
 */
public class AdSlot {
    final String codeId;
    final float width;
    final float height;
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        adCount = builder.adCount;
    }

    /** 替身只保留代码 ID、期望尺寸和广告数量 */
    public static class Builder {
        private String codeId;
        private float width;
        private float height;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
