/*
 * Stand-in for MagicIndicator's CommonNavigator (g.d.a): a row of the adapter's title views with
 * its indicator below them.
 */
package net.lucode.hackware.magicindicator.g.d;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class a extends LinearLayout {

    private final LinearLayout titles;
    private net.lucode.hackware.magicindicator.g.d.b.a adapter;
    private net.lucode.hackware.magicindicator.g.d.b.c_2 indicator;

    public a(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titles = new LinearLayout(context);
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setAdapter(net.lucode.hackware.magicindicator.g.d.b.a adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            titles.addView((View) adapter.c(getContext(), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        indicator = adapter.b(getContext());
        addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((net.lucode.hackware.magicindicator.g.d.b.d_2) titles.getChildAt(i)).onSelect(i == position);
        }
        indicator.onSelect(position, adapter.a());
    }
}
