/*
 * Stand-in for MagicIndicator's UIUtil: dip2px(context, dp) as g.b.a.
 */
package net.lucode.hackware.magicindicator.g;

import android.content.Context;

public class b {

    public static int a(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
