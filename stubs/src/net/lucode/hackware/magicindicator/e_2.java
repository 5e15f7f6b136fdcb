/*
 * Stand-in for MagicIndicator's ViewPagerHelper: bind(indicator, pager) as e_2.a.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class e_2 {

    /** Keeps the indicator on the pager's selected page. */
    public static void a(MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
