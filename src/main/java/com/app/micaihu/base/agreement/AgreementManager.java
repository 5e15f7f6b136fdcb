package com.app.micaihu.base.agreement;

import com.app.micaihu.configure.PrefKeys;
import com.blankj.utilcode.util.SPUtils;

/**
 * 用户协议：用户同意后（PrefKeys.isFirstShowAgreement 记为 false）才启动需要同意的功能
 */
public class AgreementManager {

    public interface Callback {
        void success();
    }

    private static Callback waiting;

    /**
     * Calls back at once when the user has agreed; before that, keeps the callback until {@link #agree()}.
     */
    public static void checkAgreed(Callback callback) {
        if (!SPUtils.getInstance().getBoolean(PrefKeys.isFirstShowAgreement, true)) {
            callback.success();
        } else {
            waiting = callback;
        }
    }

    /** The user agrees: recorded, and the kept callback runs. */
    public static void agree() {
        SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false);
        if (waiting != null) waiting.success();
        waiting = null;
    }
}
