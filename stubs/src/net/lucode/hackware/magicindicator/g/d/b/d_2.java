/*
 * Stand-in for MagicIndicator's IPagerTitleView (g.d.b.d_2).
 */
package net.lucode.hackware.magicindicator.g.d.b;

public interface d_2 {

    void onSelect(boolean selected);
}
