/*
 * Stand-in for the ByteDance content SDK (DPSdk): its init settings.
 */
package com.bytedance.sdk.dp;

public class DPSdkConfig {

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    final InitListener initListener;

    DPSdkConfig(Builder builder) {
        this.initListener = builder.initListener;
    }

    public static class Builder {
        InitListener initListener;

        /**
         * Ignored here; the real SDK turns on debug logging with it.
         */
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            return this;
        }

        public Builder initListener(InitListener listener) {
            this.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
