/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (g.d.b.a): count a(), indicator b(context),
 * title view c(context, index).
 */
package net.lucode.hackware.magicindicator.g.d.b;

import android.content.Context;

public abstract class a {

    public abstract int a();

    public abstract c_2 b(Context context);

    public abstract d_2 c(Context context, int index);
}
