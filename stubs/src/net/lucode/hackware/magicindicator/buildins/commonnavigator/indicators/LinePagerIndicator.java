/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected tab.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;
    private int position;
    private int count = 1;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        setMinimumHeight((int) lineHeight);
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; the library's indicator blends between the given colours
        // as pages scroll.
        paint.setColor(colors[0]);
    }

    @Override
    public void onSelect(int position, int count) {
        this.position = position;
        this.count = Math.max(count, 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) count;
        canvas.drawRect(width * position, getHeight() - lineHeight, width * (position + 1), getHeight(), paint);
    }
}
