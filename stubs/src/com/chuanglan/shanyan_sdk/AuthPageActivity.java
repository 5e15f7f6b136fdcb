/*
 * Stand-in for the ShanYan one-key login SDK: its auth page. Shows the masked number, the login
 * button, the privacy line and the app's own views as the config lays them out; the button
 * answers the login listener with the token (1000), back answers 1011.
 */
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Builds the page in code from the manager's shared config and registers itself as the manager's
 * page, so finishAuthActivity can close it; onDestroy clears that only while it is still the
 * current page. Both the login button and back go through answer, which tells the login listener
 * and finishes only when finishOnLogin was set, while back then finishes the page anyway.
 */
public class AuthPageActivity extends Activity {

    private final OneKeyLoginManager sdk = OneKeyLoginManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.page = this;
        ShanYanUIConfig config = sdk.config;
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);

        TextView number = new TextView(this);
        number.setText(sdk.number.length() >= 11 ? sdk.number.substring(0, 3) + "****" + sdk.number.substring(7) : sdk.number);
        number.setTextColor(config.numberColor);
        number.setTextSize(config.numberSize);
        root.addView(number, at(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.numberOffsetY));

        Button login = new Button(this);
        login.setText(config.logBtnText);
        login.setTextColor(config.logBtnTextColor);
        login.setTextSize(config.logBtnTextSize);
        if (config.logBtnBackground != null) {
            login.setBackground(config.logBtnBackground);
        }
        login.setOnClickListener(v -> answer(1000, "{\"token\":\"" + OneKeyLoginManager.token(sdk.number) + "\"}"));
        root.addView(login, at(dp(config.logBtnWidth), dp(config.logBtnHeight), config.logBtnOffsetY));

        TextView privacy = new TextView(this);
        String[] text = config.privacyText;
        privacy.setText(text[0] + "《" + config.privacyOne[0] + "》" + text[1] + "《" + config.privacyTwo[0] + "》" + text[4]);
        privacy.setTextColor(config.privacyColor);
        privacy.setTextSize(config.privacyTextSize);
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottom.bottomMargin = dp(config.privacyOffsetBottomY);
        root.addView(privacy, bottom);

        for (ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() != null) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            if (custom.listener != null || custom.finish) {
                custom.view.setOnClickListener(v -> {
                    if (custom.listener != null) custom.listener.onClick(this, v);
                    if (custom.finish) finish();
                });
            }
            root.addView(custom.view);
        }
        setContentView(root);
        if (sdk.openListener != null) {
            sdk.openListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"拉起授权页成功\"}");
        }
    }

    @Override
    public void onBackPressed() {
        answer(1011, "{\"innerDesc\":\"用户点击返回\"}");
        if (!isFinishing()) {
            finish();
        }
    }

    private void answer(int code, String result) {
        if (sdk.loginListener != null) {
            sdk.loginListener.getOneKeyLoginStatus(code, result);
        }
        if (sdk.finishOnLogin) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (sdk.page == this) {
            sdk.page = null;
        }
        super.onDestroy();
    }

    private RelativeLayout.LayoutParams at(int width, int height, int offsetY) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(offsetY);
        return params;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
