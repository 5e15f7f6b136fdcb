/*
 * Shows a full-screen walkthrough of up to three guide steps, taken from the map keys "step1" to
 * "step3", and skips any step that is absent. Each step inflates its own layout, points the shared
 * GuideConfig at its target, then adds and shows the single GuideMask. The next button or any
 * finger lift moves on: it dismisses the mask and opens the next present step. After the last
 * step, or when skip is pressed, it calls the DismissListener. currentStep records which step is
 * on screen, so touch handling knows where to go next.
 */
package com.bytedance.sdk.dp.host.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.dpsdk_live.R;

import java.util.HashMap;

/**
 * The listener is only read when a step ends, so it can be set any time before that.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {

    private DismissListener dismissListener;

    private final Context context;

    /**
     * One mask and one config object serve every step; each step overwrites the config's target
     * and placement before showing the mask again.
     */
    private GuideMask guideMask;
    private final GuideConfig maskConfig = GuideConfig.create();
    private View currentView;
    private final HashMap<String, GuideConfig.Step> stepMap;
    private GuideConfig.Step firstStep;
    private GuideConfig.Step secondStep;
    private GuideConfig.Step thirdStep;
    /**
     * Total shown in the skip label; it is the map's size, so it counts every entry in the map.
     */
    private final int stepCount;
    /**
     * 0 until a step is shown, then 1, 2 or 3 for the step on screen.
     */
    private int currentStep = 0;

    /**
     * Keys missing from the map leave their step field null, and those steps are never shown.
     */
    public GuideView(@NonNull Context context, @NonNull HashMap<String, GuideConfig.Step> stepMap) {
        super(context);
        this.stepMap = stepMap;
        stepCount = stepMap.size();
        this.context = context;
        firstStep = stepMap.get("step1");
        secondStep = stepMap.get("step2");
        thirdStep = stepMap.get("step3");
        guideMask = new GuideMask(context);
    }

    private void showFirstStep() {
        currentStep = 1;
        currentView = LayoutInflater.from(context)
                .inflate(R.layout.ttdp_guide_view_for_follow_step1, null, false);
        TextView content = currentView.findViewById(R.id.ttdp_follow_step1_content);
        // The four quote-character arguments fill the format placeholders of the content string.
        content.setText(context.getResources()
                .getString(R.string.ttdp_guide_for_follow_step1_content_2, "\"", "\"", "\"", "\""));
        TextView skip = currentView.findViewById(R.id.ttdp_step_skip);
        // The first step is always labelled as position 1 of stepCount.
        skip.setText(context.getResources()
                .getString(R.string.ttdp_dynamic_skip, 1, stepCount));
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideMask.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        TextView next = currentView.findViewById(R.id.ttdp_next_step);
        // When no later step exists, the next button reads "got it" and ends the guide.
        if (secondStep == null && thirdStep == null) {
            next.setText(R.string.ttdp_got_it);
        }
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideMask.dismiss();
                if (secondStep != null) {
                    showSecondStep();
                } else if (thirdStep != null) {
                    showThirdStep();
                } else if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // The placement and anchor values are specific to this step and replace whatever the
        // previous step set on the shared config.
        maskConfig.target(firstStep).position(1).offset(6)
                .anchor(R.drawable.ttdp_link_anchor_1).arrow(2).attachTo(currentView);
        guideMask.setConfig(maskConfig);

        addView(guideMask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guideMask.show();
    }

    private void showSecondStep() {
        currentStep = 2;
        currentView = LayoutInflater.from(context)
                .inflate(R.layout.ttdp_guide_view_for_follow_step2, null, false);
        TextView skip = currentView.findViewById(R.id.ttdp_step_skip);
        skip.setText(context.getResources()
                .getString(R.string.ttdp_dynamic_skip, firstStep == null ? 1 : 2, stepCount));
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideMask.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        TextView next = currentView.findViewById(R.id.ttdp_next_step);
        // With no third step, this is the last screen, so the next button becomes "got it".
        if (thirdStep == null) {
            next.setText(R.string.ttdp_got_it);
        }
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideMask.dismiss();
                if (thirdStep != null) {
                    showThirdStep();
                } else if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        maskConfig.target(secondStep).position(1).offset(6)
                .anchor(R.drawable.ttdp_link_anchor_2).arrow(0).attachTo(currentView);
        guideMask.setConfig(maskConfig);

        addView(guideMask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guideMask.show();
    }

    private void showThirdStep() {
        currentStep = 3;
        currentView = LayoutInflater.from(context)
                .inflate(R.layout.ttdp_guide_view_for_follow_step3, null, false);
        // The third step has no skip or next button; its only control closes the guide.
        TextView gotit = currentView.findViewById(R.id.ttdp_got_it);
        gotit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideMask.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        maskConfig.target(thirdStep).position(0).offset(13)
                .anchor(R.drawable.ttdp_link_anchor_3).arrow(3).attachTo(currentView);
        guideMask.setConfig(maskConfig);

        addView(guideMask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guideMask.show();
    }

    /**
     * Starts at the first present step; if none of the three is present, it dismisses and notifies
     * the listener at once.
     */
    public void show() {
        if (firstStep != null) {
            showFirstStep();
        } else if (secondStep != null) {
            showSecondStep();
        } else if (thirdStep != null) {
            showThirdStep();
        } else {
            guideMask.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * Lifting a finger anywhere moves on just like the next button, and returning true consumes
     * every touch event that reaches this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (currentStep == 1) {
                guideMask.dismiss();
                if (secondStep != null) {
                    showSecondStep();
                } else if (thirdStep != null) {
                    showThirdStep();
                } else if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            } else if (currentStep == 2) {
                guideMask.dismiss();
                if (thirdStep != null) {
                    showThirdStep();
                } else if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            } else {
                guideMask.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        }

        return true;
    }

    public void setEndListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
