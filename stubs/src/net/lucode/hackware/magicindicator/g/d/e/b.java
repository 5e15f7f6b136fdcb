/*
 * Stand-in for MagicIndicator's ColorTransitionPagerTitleView (g.d.e.b): a tab title in its
 * normal or selected colour.
 */
package net.lucode.hackware.magicindicator.g.d.e;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.g.d.b.d_2;

public class b extends TextView implements d_2 {

    private int normalColor;
    private int selectedColor;

    public b(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelect(boolean selected) {
        setTextColor(selected ? selectedColor : normalColor);
    }
}
