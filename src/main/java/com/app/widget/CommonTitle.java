/*
 * Builds the whole bar in code. It stacks three TextViews in a FrameLayout, each placed left,
 * centre or right by its layout gravity. Taps on back and confirm go to one listener, which can be
 * set or replaced at any time.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's title bar: back on the left, the title in the middle, an optional confirm action on
 * the right.
 */
public class CommonTitle extends FrameLayout {

    public interface CommonTitleCallBackListener {
        void btnBackOnClick();

        void btnConfirmOnClick();
    }

    private final TextView tvBack;
    private final TextView tvTitle;
    private final TextView tvConfirm;
    private CommonTitleCallBackListener listener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 44 dp minimum is converted to pixels for this screen, e.g. 132 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        tvBack = addText("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        tvTitle = addText("", Gravity.CENTER);
        // This overrides the 15 set in addText. As a dip unit, it does not follow the user's
        // font-size setting.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tvConfirm = addText("", Gravity.END | Gravity.CENTER_VERTICAL);
        // Confirm stays hidden until setVisibilityConfirm(true).
        tvConfirm.setVisibility(View.GONE);
        // The listener is read at tap time, so it may be set after construction; while it is null,
        // taps do nothing.
        tvBack.setOnClickListener(v -> {
            if (listener != null) listener.btnBackOnClick();
        });
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) listener.btnConfirmOnClick();
        });
    }

    private TextView addText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#222222"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Width wraps the text and height fills the bar. The gravity argument places the view
        // within the bar, while setGravity above centres the text inside it.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setCommonTitleCallBackListener(CommonTitleCallBackListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public boolean getVisibilityConfirm() {
        return tvConfirm.getVisibility() == View.VISIBLE;
    }

    public void setVisibilityConfirm(boolean visible) {
        tvConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getTextConfirm() {
        return tvConfirm.getText().toString();
    }

    public void setTextConfirm(String text) {
        tvConfirm.setText(text);
    }
}
