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

    /**
     * Calls back at once when the user has agreed; before that, nothing happens.
     */
    public static void checkAgreed(Callback callback) {
        if (!SPUtils.getInstance().getBoolean(PrefKeys.isFirstShowAgreement, true)) {
            callback.success();
        }
    }
}
