package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * A full-page overlay over a screen's content: a spinner while loading, a message that can be
 * tapped to retry after an error, and nothing once the content is shown.
 */
public class LoadView extends FrameLayout {

    private final ProgressBar progress;
    private final TextView errorText;

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(context);
        errorText.setId(R.id.error_page);
        errorText.setGravity(Gravity.CENTER);
        addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showLoading(null);
    }

    /** The listener gets the tap on the error page (id error_page), to load again. */
    public void setErrorPageClickListener(View.OnClickListener listener) {
        errorText.setOnClickListener(listener);
    }

    public void showLoading(String message) {
        setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    public void showError(String message) {
        setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        setVisibility(View.GONE);
    }
}
