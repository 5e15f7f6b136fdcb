/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the reward video's own full-screen
 * ad screen, a solid placeholder with the word "Ad". It plays at once, reports the play and closes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** Plays the reward video last shown, on the next turn of the main loop, then finishes. */
public class RewardVideoActivity extends Activity {
    static TTRewardVideoAd showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView word = new TextView(this);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.setBackgroundColor(Color.DKGRAY);
        setContentView(word);
        TTRewardVideoAd ad = showing;
        showing = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                ad.play();
            }
            finish();
        });
    }
}
