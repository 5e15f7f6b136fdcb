/*
 * Draws a rank progress bar entirely in onDraw from three fields: the clamped percent and the two
 * rank names. Each setter stores its value and calls invalidate to redraw. One shared Paint is
 * reconfigured for each colour and text step.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rank progress bar: from the current rank (at 3/24 of the width) to the next (at 21/24),
 * filled by the percent of the way, with both rank names under its ends.
 */
public class RankLevelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;
    private String rankName = "";
    private String nextRankName = "";

    public RankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /** 0 to 100. */
    public void setPercent(float percent) {
        // Clamps to 0..100; for example, 120 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setRankNames(String rankName, String nextRankName) {
        this.rankName = rankName == null ? "" : rankName;
        this.nextRankName = nextRankName == null ? "" : nextRankName;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 240 places the bar from 30 to 210 pixels.
        float start = getWidth() * 3 / 24f;
        float end = getWidth() * 21 / 24f;
        float y = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(start, y, end, y, paint);
        paint.setColor(Color.parseColor("#F8630C"));
        // The fill ends at start plus percent of the span; at 50 percent that is 30 + 180 * 0.5 =
        // 120.
        canvas.drawLine(start, y, start + (end - start) * percent / 100f, y, paint);
        paint.setColor(Color.parseColor("#333333"));
        // The text baseline sits so that descenders touch the bottom edge, with each name centred
        // on its end of the bar.
        float textY = getHeight() - paint.descent();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(rankName, start, textY, paint);
        canvas.drawText(nextRankName, end, textY, paint);
    }
}
