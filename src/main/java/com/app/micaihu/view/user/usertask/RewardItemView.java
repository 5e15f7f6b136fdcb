/*
 * Builds one reward cell in code: a vertical, centred LinearLayout that inflates
 * usertask_reward_item into itself and fills it from a RewardConscription. updateState changes the
 * state text later without rebuilding the cell, and the caller attaches the tap handler to the
 * icon only.
 */
package com.app.micaihu.view.user.usertask;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.task.RewardConscription;

/**
 * One conscription reward of the task centre: its icon (opens the conscription page), reward,
 * title and state.
 */
public class RewardItemView extends LinearLayout {

    private final TextView stateView;

    public RewardItemView(Context context, RewardConscription reward) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With attachToRoot true, the layout's views become children of this view, so findViewById
        // works on it right away.
        LayoutInflater.from(context).inflate(R.layout.usertask_reward_item, this, true);
        ((TextView) findViewById(R.id.tvRewardGold)).setText("+" + reward.getReward());
        ((TextView) findViewById(R.id.tvRewardTitle)).setText(reward.getTitle());
        stateView = findViewById(R.id.tvRewardState);
        updateState(reward.getState());
    }

    public void setRewardClickListener(View.OnClickListener listener) {
        findViewById(R.id.conscriptionIcon).setOnClickListener(listener);
    }

    /** "0" not reached, "1" reached, "2" received. */
    public void updateState(String state) {
        // Any value other than "1" or "2", including null, shows the not-reached text; comparing
        // from the literal's side lets a null state fall through to that case.
        if ("2".equals(state)) {
            stateView.setText(R.string.task_reward_received);
        } else if ("1".equals(state)) {
            stateView.setText(R.string.task_reward_reached);
        } else {
            stateView.setText(R.string.task_reward_unreached);
        }
    }
}
